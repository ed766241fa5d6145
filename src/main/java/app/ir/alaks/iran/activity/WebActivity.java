/*
 * Shows one server page in a WebView, with a header taken from the "title" extra of the launching
 * Intent. The URL is built from G.BASE_URL, the current language alias and that title with spaces
 * turned into hyphens. The WebViewClient sends URLs given to the string overload of
 * shouldOverrideUrlLoading to other apps through ACTION_VIEW. It records main-frame load failures
 * in haveErorr, which onPageFinished checks to open the error dialog. That dialog's retry clears
 * the flag and reloads the same URL, and its exit closes the screen.
 */
package app.ir.alaks.iran.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ir.alaks.iran.G;
import app.ir.alaks.iran.R;
import app.ir.alaks.iran.util.FontChanger;

public class WebActivity extends AppCompatActivity {

    WebView webview;
    TextView tab;
    Intent recieve;
    Context ctx =this;
    ImageButton back;
    Toolbar toolbar;
    ProgressBar progressBar;
    /**
     * Set only by main-frame errors, read in onPageFinished and cleared only by the retry button.
     * It must be reset before reloading, or the retried page would show the dialog again even
     * after a good load.
     */
    boolean haveErorr = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        recieve = getIntent();


        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        tab = (TextView) findViewById(R.id.tab);
        tab.setTypeface(FontChanger.getTypeFace(ctx, "sansbold"));
        tab.setTextColor(Color.parseColor("#212121"));
        tab.setTextSize(14);
        tab.setText(recieve.getStringExtra("title"));


        webview = (WebView) findViewById(R.id.webview);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                webview.setVisibility(View.VISIBLE);
                if (haveErorr) {
                    showNoNetwork();

                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Only the page itself failing counts, not one of its images or scripts.
                if (request.isForMainFrame()) {
                    haveErorr = true;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    haveErorr = true;
                }
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);

        // For example, title "About Us" with alias "en" loads BASE_URL + "/en/About-Us/". The
        // retry handler rebuilds the same expression, so the two must change together.
        webview.loadUrl(G.BASE_URL + "/" + G.language.getAlias() + "/" + recieve.getStringExtra("title").replace(" ", "-") + "/");


        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    /**
     * Builds the dialog inside runOnUiThread. Exit dismisses it and leaves through onBackPressed,
     * so the caller still receives RESULT_OK.
     */
    public void showNoNetwork() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = LayoutInflater.from(ctx)
                        .inflate(R.layout.popup_no_network, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setView(view);
                final Dialog alertNo = builder.create();
                alertNo.show();
                alertNo.setCancelable(false);

                TextView title = (TextView) view.findViewById(R.id.title);
                title.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
                title.setTextColor(Color.parseColor("#424242"));
                title.setText("خطا");
                title.setTextSize(14);


                TextView content = (TextView) view.findViewById(R.id.content);
                content.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
                content.setTextColor(Color.parseColor("#424242"));
                content.setText("اتصال به اینترنت برقرار نیست");
                content.setTextSize(14);


                Button exit = (Button) view.findViewById(R.id.exit);
                exit.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
                exit.setTextSize(14);
                exit.setTextColor(Color.parseColor("#007c64"));
                exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertNo.dismiss();
                        ((AppCompatActivity) ctx).onBackPressed();
                    }
                });

                Button retry = (Button) view.findViewById(R.id.retry);
                retry.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
                retry.setTextSize(14);
                retry.setTextColor(Color.parseColor("#007c64"));
                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alertNo.dismiss();
                        // The progress bar shows again until onPageFinished hides it, while the
                        // WebView stays visible from the earlier load.
                        progressBar.setVisibility(View.VISIBLE);
                        haveErorr = false;
                        webview.loadUrl(G.BASE_URL + "/" + G.language.getAlias() + "/" + recieve.getStringExtra("title").replace(" ", "-") + "/");

                    }
                });
            }
        });
    }
    /**
     * Reports RESULT_OK on every exit, whether by system back, the back button or the error
     * dialog's exit.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
}
