/*
 * Builds the contact tab's view from fragment_about, fills its title and button with the current
 * language's contact-form text in the app's fonts, and opens AboutActivity when the button is
 * tapped.
 */
package app.ir.alaks.iran.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.ir.alaks.iran.G;
import app.ir.alaks.iran.R;
import app.ir.alaks.iran.activity.AboutActivity;
import app.ir.alaks.iran.util.FontChanger;

/**
 * Page 0 of MainActivity, the contact tab. It shows the contact form title and a button that
 * opens the form itself, AboutActivity.
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        TextView title = view.findViewById(R.id.title);
        // G.language must already be loaded when the view is built, since both texts are read from
        // it once here and are not refreshed later.
        title.setText(G.language.getText().getContact_form_title());
        title.setTextSize(14);
        title.setTypeface(FontChanger.getTypeFace(getActivity(), "sansbold"));

        Button send = view.findViewById(R.id.send);
        // The button shows the same contact-form string as the title, so both change together when
        // the language text changes.
        send.setText(G.language.getText().getContact_form_title());
        send.setTextSize(14);
        send.setTypeface(FontChanger.getTypeFace(getActivity(), "sansmedium"));
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AboutActivity is started plainly, not for a result, so nothing comes back to
                // this fragment.
                startActivity(new Intent(getActivity(), AboutActivity.class));
            }
        });
        return view;
    }
}
