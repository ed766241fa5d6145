/*
 * Runs HTTP requests on a worker thread and hands the response text or error message to a listener
 * through a Handler, downloads a file to external storage, converts dates into the Persian solar
 * calendar, formats numbers, phone numbers and e-mail text, and turns JSON responses and basket
 * database rows into list models and flags held in public fields. Settings are made with the
 * chained setters before read() starts a request. The parser methods write only into instance
 * fields, so one instance gathers several pages into the same lists. The paged parsers skip
 * entries already held and set end to 1 once a page shows no further data should be requested.
 */
package app.ir.alaks.iran;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.RequiresApi;

import app.ir.alaks.iran.data.model.DataAgent;
import app.ir.alaks.iran.data.model.DataColor;
import app.ir.alaks.iran.data.model.DataDetail;
import app.ir.alaks.iran.data.model.DataEducation;
import app.ir.alaks.iran.data.model.DataGallery;
import app.ir.alaks.iran.data.model.DataHistory;
import app.ir.alaks.iran.data.model.DataInfoBasket;
import app.ir.alaks.iran.data.model.DataInfoProduct;
import app.ir.alaks.iran.data.model.DataIso;
import app.ir.alaks.iran.data.model.DataItems;
import app.ir.alaks.iran.data.model.DataLanguage;
import app.ir.alaks.iran.data.model.DataMenu;
import app.ir.alaks.iran.data.model.DataMessage;
import app.ir.alaks.iran.data.model.DataPG;
import app.ir.alaks.iran.data.model.DataSlider;
import app.ir.alaks.iran.util.DataSaver;
import app.ir.alaks.iran.util.Info;
import app.ir.alaks.iran.util.Language;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceHelper
{
	Context ctx;



	/**
	 * Receives read() results on the handler's thread; parserUpload and parseAbout also call it
	 * directly on the calling thread, so it must be set before those run.
	 */
	private RequestListiner listiner;
	private DataBaseRequestListiner databaseListiner;

	/**
	 * Body of a POST request, encoded by getEncodedParams; starts as an empty map, so a POST with
	 * no params sends an empty body.
	 */
	private Map<String,String> params=new HashMap<>();

	/**
	 * Milliseconds allowed to connect; the read timeout below is likewise in milliseconds, per
	 * blocking read rather than for the whole response.
	 */
	private int connectionTimeOut=5000;
	private int readtTimeOut=3000;
	/**
	 * Only the exact text "POST" makes read() write a body; any other value is passed to
	 * setRequestMethod as given.
	 */
	private String requestMethod="GET";
	private String uri;
	String status="false";



	/**
	 * Groups digits in threes from the right with dots, as in "1234567" giving "1.234.567" and
	 * "12345" giving "12.345". Text of three or fewer characters, or more than fifteen, comes back
	 * unchanged, and "null" in any letter case gives "0". s must not be null, and its characters
	 * are not checked to be digits.
	 */
	public static String getDot(String s)
	{
		if(s.toLowerCase().equals("null"))
			return "0";
		switch (s.length())
		{
			case 0:
				return s;
			case 1:
				return s;
			case 2:
				return s;
			case 3:
				return s;
			case 4:
				return s.substring(0,1)+"."+s.substring(1,4);
			case 5:
				return s.substring(0,2)+"."+s.substring(2,5);
			case 6:
				return s.substring(0,3)+"."+s.substring(3,6);
			case 7:
				return s.substring(0,1)+"."+s.substring(1,4)+"."+s.substring(4,7);
			case 8:
				return s.substring(0,2)+"."+s.substring(2,5)+"."+s.substring(5,8);
			case 9:
				return s.substring(0,3)+"."+s.substring(3,6)+"."+s.substring(6,9);

			case 10:
				return s.substring(0,1)+"."+s.substring(1,4)+"."+s.substring(4,7)+"."+s.substring(7,10);
			case 11:
				return s.substring(0,2)+"."+s.substring(2,5)+"."+s.substring(5,8)+"."+s.substring(8,11);
			case 12:
				return s.substring(0,3)+"."+s.substring(3,6)+"."+s.substring(6,9)+"."+s.substring(9,12);

			case 13:
				return s.substring(0,1)+"."+s.substring(1,4)+"."+s.substring(4,7)+"."+s.substring(7,10)+"."+s.substring(10,13);
			case 14:
				return s.substring(0,2)+"."+s.substring(2,5)+"."+s.substring(5,8)+"."+s.substring(8,11)+"."+s.substring(11,14);
			case 15:
				return s.substring(0,3)+"."+s.substring(3,6)+"."+s.substring(6,9)+"."+s.substring(9,12)+"."+s.substring(12,15);
			default:
				return s;
		}

	}

	/**
	 * Created when the helper is constructed, so it is bound to the Looper of the constructing
	 * thread; that thread must have a Looper, and every callback read() posts runs there.
	 */
	Handler handler=new Handler();

	public WebServiceHelper(Context ctx)
	{
		this.ctx=ctx;
	}

	/**
	 * Each setter stores one value and returns this, so calls can be chained before read().
	 */
	public WebServiceHelper url(String url)
	{
		this.uri=url;
		return this;
	}
	public WebServiceHelper setRequestListiner(RequestListiner listiner)
	{
		this.listiner=listiner;
		return this;
	}
	public WebServiceHelper setDataBaseRequestListiner(DataBaseRequestListiner listiner)
	{
		this.databaseListiner=listiner;
		return this;
	}
	public WebServiceHelper setParams(Map<String,String> params)
	{
		this.params=params;
		return this;
	}
	public WebServiceHelper setRequestMethod(String requestMethod)
	{
		this.requestMethod=requestMethod;
		return this;
	}
	public WebServiceHelper setConnectionTimeOut(int t)
	{
		this.connectionTimeOut=t;
		return this;
	}
	public WebServiceHelper setReadTimeOut(int t)
	{
		this.readtTimeOut=t;
		return this;
	}

	/**
	 * Starts a new thread for every call, and the fields are read when that thread runs. The
	 * outcome is posted through handler, so either onRecieveData or onFail is called on the
	 * handler's thread, and nothing is delivered if listiner is null.
	 */
	public void read()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				HttpURLConnection conn = null;
				BufferedReader reader = null;
				InputStreamReader in = null;
				OutputStreamWriter wr = null;

				try
				{
					URL url = new URL(uri);
					conn = (HttpURLConnection) url.openConnection();
					conn.setDoInput(true);
					conn.setConnectTimeout(connectionTimeOut);
					conn.setReadTimeout(readtTimeOut);
					conn.setRequestMethod(requestMethod);
					// For POST, doOutput must be set before getOutputStream; the body is written
					// and flushed before getInputStream sends the request and waits for the reply.
					if(requestMethod.equals("POST"))
					{
						conn.setDoOutput(true);
						wr = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
						wr.write(getEncodedParams());
						wr.flush();
					}
					in = new InputStreamReader(conn.getInputStream());
					reader = new BufferedReader(in);
					StringBuilder sb = new StringBuilder();
					String line;
					// readLine drops each line terminator and '\n' is appended instead, so
					// "a\r\nb" arrives as "a\nb\n" and a non-empty result always ends with a
					// newline.
					while ((line = reader.readLine()) != null)
						sb.append(line).append('\n');
					final String result=sb.toString();

					// result is final so the posted Runnable can capture it; listiner is checked
					// again at delivery because it may have been cleared before the Runnable runs.
					if (handler!=null && listiner!=null){
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (listiner!=null)
									listiner.onRecieveData(result);
							}
						});

					}
				}
				catch (ProtocolException e) {
					// ProtocolException comes from setRequestMethod rejecting a method, such as
					// lowercase "post". It and MalformedURLException subclass IOException, so they
					// must be caught before it or the compiler rejects them as unreachable.
					e.printStackTrace();
					final String message = e.getMessage();
					if(handler!=null && listiner!=null){
						handler.post(new Runnable() {
							@Override
							public void run() {
								listiner.onFail(message);
							}
						});
					}
				}
				catch (MalformedURLException e) {
					e.printStackTrace();
					final String message = e.getMessage();
					if(handler!=null && listiner!=null){
						handler.post(new Runnable() {
							@Override
							public void run() {
								listiner.onFail(message);
							}
						});
					}
				}
				catch (IOException e) {
					// Covers connect and read timeouts, network failures and HTTP error statuses,
					// for which getInputStream throws.
					e.printStackTrace();
					final String message = e.getMessage();
					if(handler!=null && listiner!=null){
						handler.post(new Runnable() {
							@Override
							public void run() {
								listiner.onFail(message);
							}
						});
					}
				}
				finally {
					// Each close sits in its own try, so a failure closing one stream still lets
					// the others be closed.
					if(reader!=null)
					{
						try
						{
							reader.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
					if(in!=null)
					{
						try
						{
							in.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
					if(wr!=null)
					{
						try
						{
							wr.flush();
						} catch (IOException e)
						{
							e.printStackTrace();
						}
						try
						{
							wr.close();
						} catch (IOException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}).start();


	}

	/**
	 * Joins pairs as key=value with &, in the map's iteration order, which HashMap leaves
	 * unspecified. Values are percent-encoded as UTF-8, keys go in as given. {a=1, b=2} gives
	 * "a=1&b=2" or "b=2&a=1"; an empty map gives an empty string.
	 */
	public static String getEncodedParameters(Map<String,String> params) {
		StringBuilder result = new StringBuilder();
		for (String key : params.keySet()) {
			String val = params.get(key);
			if (result.length() > 0) {
				result.append("&");
			}
			result.append(key + "=" +Uri.encode(val));
		}
		return result.toString();
	}
	/**
	 * Same encoding as getEncodedParameters, applied to the params field; read() uses it for the
	 * POST body.
	 */
	public String getEncodedParams()
	{
		StringBuilder result = new StringBuilder();
		for (String key : params.keySet()) {
			String val = params.get(key);
			if (result.length() > 0) {
				result.append("&");
			}
			result.append(key + "=" +Uri.encode(val));
		}
		return result.toString();
	}

	/**
	 * Runs on the calling thread and blocks until the transfer ends, so it must not be called on
	 * the main thread. Progress, completion and failure are posted through the handler argument,
	 * not the field. onDownloaded and onFailDownload receive the URL, not the file path.
	 */
	public void download(final String path, final String fileName, final DownloadListiner downloadListiner, final Handler handler)
	{
		HttpURLConnection urlConnection = null;
		InputStream inputStream=null;
		OutputStream fileOutputStream=null;
		try
		{
			URL url = new URL(path);
			urlConnection = (HttpURLConnection) url.openConnection();
			// The request is sent as POST with output enabled, but no body is written before
			// connect.
			urlConnection.setDoOutput(true);
			urlConnection.setRequestMethod("POST");
			urlConnection.connect();

			// Writes to fileName directly under the external storage root, replacing any existing
			// file with that name.
			fileOutputStream = new FileOutputStream(new File(Environment.getExternalStorageDirectory(),fileName));
			inputStream = urlConnection.getInputStream();
			// getContentLength returns -1 when the server sends no length, in which case the
			// percentage below comes out negative.
			final int totalSize = urlConnection.getContentLength();
			int downloadedSize = 0;
			byte[] buffer = new byte[8 * 1024];
			int bufferLength = 0;
			while ( (bufferLength = inputStream.read(buffer)) != -1) {
				downloadedSize += bufferLength;
				final int downloaded = downloadedSize;
				// For example, 16384 of 65536 bytes gives 25.0; downloaded and percentage are
				// final copies so each posted Runnable reports the values of its own chunk.
				final float percentage = ((float)downloadedSize/(float)totalSize)*100.0f;
				if (handler!=null && downloadListiner!=null)
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						downloadListiner.onProgressDownload(percentage,downloaded,totalSize);
					}
				});
				// Progress is posted before the chunk is written, so a listener may briefly see a
				// count ahead of the file.
				fileOutputStream.write(buffer, 0, bufferLength);
			}
			if (handler!=null && downloadListiner!=null)
				handler.post(new Runnable() {
					@Override
					public void run() {
						downloadListiner.onDownloaded(path);
					}
				});

			// Only reached on success; the streams themselves are closed in the finally block.
			urlConnection.disconnect();
		}
		catch (final MalformedURLException e)
		{
			e.printStackTrace();
			final String message = e.getMessage();
			if(handler!=null && downloadListiner!=null){
				handler.post(new Runnable() {
					@Override
					public void run() {
						downloadListiner.onFailDownload(path,message);
					}
				});
			}
		}
		catch (final IOException e)
		{
			e.printStackTrace();
			final String message = e.getMessage();
			if(handler!=null && downloadListiner!=null){
				handler.post(new Runnable() {
					@Override
					public void run() {
						downloadListiner.onFailDownload(path,message);
					}
				});
			}
		}
		finally
		{
			if(inputStream!=null)
			{
				try
				{
					inputStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if(fileOutputStream!=null)
			{
				try
				{
					fileOutputStream.flush();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				try
				{
					fileOutputStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Callbacks for download(), delivered through the Handler passed to it.
	 */
	public interface DownloadListiner
	{
		void onProgressDownload(float currentProgress, int downloaded, int total);
		void onDownloaded(String url);
		void onFailDownload(String url, String message);
	}
	/**
	 * onRecieveData and onFail are posted by read(); onEndParsing is called by parserUpload and
	 * parseAbout.
	 */
	public interface RequestListiner
	{
		void onRecieveData(String sdata);
		void onFail(String message);

		void onEndParsing();
	}

	public String toShamsi(long unix_time)
	{
		String shamsi_date="";

		// days since 1970-01-01, counted onward from Dey 1348
		long day=(2 + (unix_time/(86400)) + 9)+1;
		// Month lengths of the Persian solar year, from the first month to the twelfth; the 29-day
		// last month is lengthened through the leap step below.
		int month_Koashe[] = {31,31,31,31,31,31,30,30,30,30,30,29};
		String months_names[] = {"فروردین","اردیبهشت","خرداد","تیر","مرداد","شهریور","مهر","آبان","آذر" ,"دی","بهمن","اسفند"};
		// Index 9 is the tenth month, so the walk starts at month 10 of 1348, where the day count
		// is anchored.
		int month=9;
		int year=1348;
		// Subtracts whole months until day fits in the current one. For unix_time 0, day is 12 and
		// the result is "1348/10/12"; for 30 days later, day 42 loses 30 for month 10 and gives
		// "1348/11/12".
		while (day>=month_Koashe[month]+1)
		{
			day=day-month_Koashe[month];
			month++;
			if (month==12)
			{
				year++;
				month=0;

				// When the walk enters a year divisible by 4, one day is taken back, which gives
				// the previous year's last month a 30th day.
				if(year%4 ==0)
					day--;
			}
		}
		// Month and day are not zero-padded, so the result may read like "1399/1/5".
		shamsi_date+=year+"/"+(month+1)+"/"+day;
		return shamsi_date;
	}

    /**
     * Counts days from a reference point, then strips whole 33-year blocks (12053 = 33*365+8
     * days), 4-year blocks (1461 days) and remaining years. The first 186 days of a year are six
     * 31-day months and the rest are 30-day months. For 2000/3/21: days = 146098, the 33-year step
     * leaves 1462 with jy 1375, the 4-year step leaves 1 with jy 1379, giving "1379/1/2".
     */
    public String gregorian_to_jalali(int gy, int gm, int gd)
    {

        // Days before each Gregorian month in a common year; gy2 adds the current year's leap day
        // only when gm is past February.
        int[] g_d_m = new int[]{0,31,59,90,120,151,181,212,243,273,304,334};
        int jy;
        if (gy > 1600) {
            jy = 979;
            gy -= 1600;
        } else {
            jy = 0;
            gy -= 621;
        }
        int gy2 = (gm > 2) ? (gy + 1) : gy;

        int days = (365 * gy) + ((gy2 + 3) / 4) - ((gy2 + 99) / 100) + ((gy2 + 399) / 400) - 80 + gd + g_d_m[gm - 1];
        jy += 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365)
        {
            jy += ((days - 1) / 365);
            days = (days - 1) % 365;
        }

        int jm,jd = 0;
        jm = (days < 186) ? (1 + (days / 31)) : (7 + ((days - 186) / 30));
        jd = 1 + ((days < 186) ? (days % 31) : ((days - 186) % 30));


        int s[] = new int[3];
        s[0] = jy;
        s[1] = jm;
        s[2] = jd;
        return  jy+"/"+jm+"/"+jd;
    }

    /**
     * The inverse of gregorian_to_jalali: it builds a day count, then strips 400-year (146097),
     * 100-year (36524) and 4-year (1461) Gregorian blocks. For 1379/1/2: days = 146177, one
     * 400-year block gives gy 2000 and leaves 80, gd becomes 81, and the month loop yields
     * "2000/3/21".
     */
    public String jalali_to_gregorian( int jy, int jm, int jd ) {
        int gy = 0, gm = 0, gd = 0;
        if (jy > 979) {
            gy = 1600;
            jy -= 979;
        } else {
            gy = 621;
        }

        int days = (365 * jy) + ((jy / 33) * 8) + (((jy % 33) + 3) / 4) + 78 + jd + ((jm < 7) ? (jm - 1) * 31 : ((jm - 7) * 30) + 186);
        gy += 400 * (days / 146097);
        days %= 146097;
        // Century years are not leap years, so a day is taken off before dividing into centuries
        // and added back for dates past the short first year of the century.
        if (days > 36524) {
            gy += 100 * ((--days) / 36524);
            days %= 36524;
            if (days >= 365) days++;
        }

        gy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            gy += ((days - 1) / 365);
            days = (days - 1) % 365;
        }

        gd = days + 1;
        // Index 0 holds 0, so the loop below subtracts nothing on its first pass and gm ends as a
        // 1-based month; February gets 29 days by the Gregorian leap rule.
        int[] sal_a = new int[]{0,31 ,((gy % 4 == 0 && gy % 100 != 0) || (gy % 400 == 0)) ? 29:28 ,31,30,31,30,31,31,30,31,30,31};
        for (gm = 0; gm < 13 && gd > sal_a[gm]; gm++) {
            gd -= sal_a[gm];
        }

        int s[] = new int[3];
        s[0] = gy;
        s[1] = gm;
        s[2] = gd;
        return gy+"/"+gm+"/"+gd;
    }

    /**
     * Requires "yyyy-MM-dd" followed by one space and a time part, which is appended unchanged
     * after the converted date. An input with no space throws ArrayIndexOutOfBoundsException, and
     * unparseable date text leaves date null. The month walk matches toShamsi(long).
     */
    public static String toShamsi(String time)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try
		{
			date = sdf.parse(time.split(" ")[0]);
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		// Already a whole day count, so the 86400 division is not repeated in day below; the date
		// is parsed in the device's default time zone.
		long  unix_time=(long)(Math.floor(date.getTime()/1000/86400));
		String shamsi_date="";
		long day=(2 + (unix_time + 9)+1);
		int month_Koashe[] = {31,31,31,31,31,31,30,30,30,30,30,29};
		String months_names[] = {"فروردین","اردیبهشت","خرداد","تیر","مرداد","شهریور","مهر","آبان","آذر" ,"دی","بهمن","اسفند"};
		int month=9;
		int year=1348;
		while (day>=month_Koashe[month]+1)
		{
			day=day-month_Koashe[month];
			month++;
			if (month==12)
			{
				year++;
				month=0;

				if(year%4 ==0)
					day--;
			}
		}
		shamsi_date+=year+"/"+(month+1)+"/"+day;
		return shamsi_date + " " +time.split(" ")[1];
	}
	/**
	 * Same month walk as toShamsi(String), but the result is a weekday name, the day, the month
	 * name and the year, separated by spaces. The time part is ignored and not required here.
	 */
	public static String toShamsiComment(String time)
    {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    	Date date = null;
		try
		{
			date = sdf.parse(time.split(" ")[0]);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		long  unix_time=(long)(Math.floor(date.getTime()/1000/86400));
		String shamsi_date="";
		long day=(2 + (unix_time + 9)+1);
		// Taken from the full count before the month walk reduces day: 1970-01-01 gives day 12 and
		// weekday index 5. Each entry of days_names already ends with a space.
		int weekday = (int) day % 7;
		int month_Koashe[] = {31,31,31,31,31,31,30,30,30,30,30,29};
		String months_names[] = {"فروردین","اردیبهشت","خرداد","تیر","مرداد","شهریور","مهر","آبان","آذر" ,"دی","بهمن","اسفند"};
		int month=9;
		int year=1348;
		String[] days_names = {"شنبه ","یکشنبه ","دوشنبه ","سه شنبه ","چهار شنبه ","پنج شنبه ","جمعه "};
		while (day>=month_Koashe[month]+1)
		{
			day=day-month_Koashe[month];
			month++;
			if (month==12)
			{
				year++;
				month=0;
				if(year%4 ==0)
					day--;
			}
		}
		shamsi_date+=days_names[weekday] + day+" "+months_names[month]+" "+year;
		return shamsi_date;
	}


	/**
	 * Drops the leading character and regroups the next ten, so "01234567890" becomes "+98 123 -
	 * 456 7890". Empty input gives "", and any other input must have at least eleven characters.
	 */
	public static String dotMobile(String mobile) {
		if (mobile.length() == 0)
			return "";
		return "+" +
				"98 " + mobile.substring(1, 4) + " - " + mobile.substring(4, 7) + " " + mobile.substring(7, 11);
	}
	/**
	 * Keeps characters 1 to 3 and 7 to 10 and masks the middle, so "01234567890" becomes "0123
	 * **** 7890". The length rules match dotMobile.
	 */
	public static String trimMobile(String mobile) {
		if (mobile.length() == 0)
			return "";
		return "0" + mobile.substring(1, 4) + " **** " + mobile.substring(7, 11);
	}
	public static String chngeEmail(String email) {
		String[] chunk = email.trim().split("@");
        if (chunk.length==2)
        	return chunk[0]+" [at] "+chunk[1];
        else
        	return email;
    }
	/**
	 * The initializer applies only to about; the other seven strings start null until
	 * parserProfile or parserLogin fill them, and path until parserUpload does.
	 */
	public String name,family,mobile,email,tell,path,id_user, about = "";
	public DataEducation dataEducation=new DataEducation();
	public DataLanguage dataLanguage=new DataLanguage();
	public DataGallery dataGallery=new DataGallery();
	public DataMenu dataMenu=new DataMenu();
	public DataSlider dataSlider=new DataSlider();
	public DataItems dataItems=new DataItems();
	public DataHistory dataHistory=new DataHistory();
	public DataIso dataIso=new DataIso();
	public DataDetail dataDetail=new DataDetail();
	public DataMessage dataMessage=new DataMessage();
	public DataPG dataPG=new DataPG();
	public DataAgent dataAgent=new DataAgent();

	public boolean send = false;

	/**
	 * Expects an object keyed "0" to "6". Keys "0" to "2" hold objects whose entries are keyed
	 * "0", "1" and so on, read up to the entry count, so the keys must run from 0 without gaps. A
	 * JSONException part way leaves the lists filled so far and skips the rest.
	 */
	public void parserAllMain(String message)
	{
		try
		{
			JSONObject body=new JSONObject(message);
			JSONObject types=body.getJSONObject("0");
			for(int i=0;i<types.length();i++)
			{
				JSONObject json=types.getJSONObject(""+i);
				// The slider, menu and item lists only grow here, so parsing twice on one instance
				// doubles them.
				dataSlider.images.add(G.BASE_URL+json.getString("picture"));
			}
			JSONObject menus=body.getJSONObject("1");
			for(int i=0;i<menus.length();i++)
			{
				JSONObject json=menus.getJSONObject(""+i);
				dataMenu.titles.add(json.getString("name"));
				dataMenu.images.add(G.BASE_URL+json.getString("icon"));
				// Every menu entry starts with status 0, kept in the same position as its title
				// and image.
				dataMenu.statues.add(0);
			}
			JSONObject items=body.getJSONObject("2");
			for(int i=0;i<items.length();i++)
			{
				JSONObject json=items.getJSONObject(""+i);
				dataItems.titles.add(json.getString("name"));
				dataItems.images.add(G.BASE_URL+json.getString("picture"));
			}

			JSONObject lang=body.getJSONObject("3");

			// Gson fills a Language from the text of entry "0" and replaces G.language.
			G.language = new Gson().fromJson(lang.getJSONObject("0").toString(),Language.class);

			// getString returns the nested object as JSON text; stripping quotes, braces, the key
			// name and colons leaves the value, so {"msg":"notexist"} becomes "notexist" and
			// clears all DataSaver entries.
			String sms=body.getString("5").replace("\"","").replace("{","").replace("}","").replace("msg","").replace(":","").trim();
			if(sms.equals("notexist")){
				DataSaver.getInstance().removeAll();
			}

			// {"version":"12"} reduces to "12". A value that is not an integer throws
			// NumberFormatException, which the JSONException catch does not handle.
			version=Integer.parseInt(body.getString("4").replace("\"","").replace("{","").replace("}","").replace("version","").replace(":","").trim());
			count=Integer.parseInt(body.getString("6").replace("\"","").replace("{","").replace("}","").replace("countMessege","").replace(":","").trim());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * version and count are filled by parserAllMain. id stays -1 until parserComplete reads one.
	 * currentPage decides whether placeholders are added and where readDataBase starts.
	 */
	public int version=0;
	public int count=1;
	public int id = -1;
	public int code = 0;
	/**
	 * Set to 1 by the paged parsers when no further page should be requested; nothing here sets it
	 * back to 0.
	 */
	public int end=0;
	public int currentPage=1;
    public String erorr = "";
    public DataInfoBasket dataInfoBasket=new DataInfoBasket();
    public DataInfoProduct dataInfoProduct=new DataInfoProduct();

	/**
	 * Appends one entry to each parallel list per new id, so all seven lists keep the same length
	 * and index. A JSONException stops the loop silently and keeps rows already added.
	 */
	public void parserAllEdccationResult(String message)
	{
		try
		{
			JSONArray edccations=new JSONArray(message);
			if(edccations.length() == 0){
				end = 1;
				return;
			}
			int endpage=0;
			for(int i=0;i<edccations.length();i++)
			{
				JSONObject json=edccations.getJSONObject(i);
				if (!dataEducation.ides.contains(json.getInt("id")))
				{
					endpage++;
					dataEducation.ides.add(json.getInt("id"));
					dataEducation.titles.add(json.getString("title"));
					dataEducation.content.add(json.getString("content"));
					dataEducation.pictures.add(G.BASE_URL + json.getString("picture"));
					dataEducation.dates.add(json.getString("date"));
					dataEducation.types.add(json.getString("type"));
					dataEducation.videos.add(G.BASE_URL + json.getString("video"));

				}
			}

			// last page: a short page, or a full page that held items already loaded
			if(((endpage != 20) && (edccations.length() == 20)) || (edccations.length() < 20))
				end = 1;
		}
		catch (JSONException e)
		{

		}
	}
	/**
	 * On page 1, two placeholder rows with ids "-2" and "-1", text "http" and status 0 go in ahead
	 * of the real rows, which get status 1. Duplicates are detected by string id.
	 */
	public void parserAllGallery(String message)
	{
		try
		{
			JSONArray galleries=new JSONArray(message);
			if(galleries.length() == 0){
				end = 1;
				return;
			}

            if(currentPage == 1){
                dataGallery.ides.add("-2");
                dataGallery.titles.add("http");
                dataGallery.images.add("http");
                dataGallery.statuses.add(0);
                dataGallery.ides.add("-1");
                dataGallery.titles.add("http");
                dataGallery.images.add("http");
                dataGallery.statuses.add(0);
            }

			int endpage=0;
			for(int i=0;i<galleries.length();i++)
			{
				JSONObject json=galleries.getJSONObject(i);
				if (!dataGallery.ides.contains(json.getString("id")))
				{
					endpage++;
					dataGallery.ides.add(json.getString("id"));
					dataGallery.titles.add(json.getString("name"));
					dataGallery.images.add(G.BASE_URL + json.getString("picture"));
					dataGallery.statuses.add(1);

				}
			}

			// With 20 entries of which 3 were already held, endpage is 17 and end becomes 1; 20
			// new entries leave end unchanged.
			if(((endpage != 20) && (galleries.length() == 20)) || (galleries.length() < 20))
				end = 1;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Page 1 gets three placeholder rows with status 0 and no ids. Duplicates are detected by full
	 * image URL, since no id list is kept here.
	 */
	public void parserAllGalleryResult(String message)
	{
		try
		{
			JSONArray pictures=new JSONArray(message);
			if(pictures.length() == 0){
				end = 1;
				return;
			}

			if(currentPage == 1){
				dataGallery.titles.add("http");
				dataGallery.images.add("http");
				dataGallery.statuses.add(0);
				dataGallery.titles.add("http");
				dataGallery.images.add("http");
				dataGallery.statuses.add(0);
				dataGallery.titles.add("http");
				dataGallery.images.add("http");
				dataGallery.statuses.add(0);
			}

			int endpage=0;
			for(int i=0;i<pictures.length();i++)
			{
				JSONObject json=pictures.getJSONObject(i);
				if (!dataGallery.images.contains(G.BASE_URL + json.getString("picture")))
				{
					endpage++;
					dataGallery.titles.add(json.getString("name"));
					dataGallery.images.add(G.BASE_URL + json.getString("picture"));
					dataGallery.statuses.add(1);

				}
			}

			if(((endpage != 20) && (pictures.length() == 20)) || (pictures.length() < 20))
				end = 1;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Page 1 gets placeholder products -1 and -2 with count 0. Each new product's count comes from
	 * G.basket under its id, or 0 if absent, so counts lines up with what parseDatabase stored
	 * there.
	 */
	public void parserAllProducts(String message)
	{
		try
		{
			JSONArray products=new JSONArray(message);
			if(products.length() == 0){
				end = 1;
				return;
			}

            if(currentPage == 1){
                dataInfoProduct.ides.add(-1);
				dataInfoProduct.names.add("");
				dataInfoProduct.pictures.add("http");
				dataInfoProduct.statuses.add(0);
				dataInfoProduct.counts.put(-1,0);
				dataInfoProduct.ides.add(-2);
				dataInfoProduct.names.add("");
				dataInfoProduct.pictures.add("http");
				dataInfoProduct.statuses.add(0);
				dataInfoProduct.counts.put(-2,0);
            }

			int endpage=0;
			for(int i=0;i<products.length();i++)
			{
				JSONObject json=products.getJSONObject(i);
				if (!dataInfoProduct.ides.contains(json.getInt("id")))
				{
					endpage++;
					dataInfoProduct.ides.add(json.getInt("id"));
					dataInfoProduct.names.add(json.getString("name"));
					dataInfoProduct.pictures.add(G.BASE_URL + json.getString("picture"));
					dataInfoProduct.statuses.add(1);
					if(G.basket.containsKey(json.getInt("id")))
						dataInfoProduct.counts.put(json.getInt("id"),G.basket.get(json.getInt("id")));
					else
						dataInfoProduct.counts.put(json.getInt("id"),0);

				}
			}

			if(((endpage != 20) && (products.length() == 20)) || (products.length() < 20))
				end = 1;

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Fills aliases and titles side by side from each entry's alias and en_name; there is no
	 * paging or duplicate check.
	 */
	public void parserLanguage(String message)
	{
		try
		{
            JSONArray json=new JSONArray(message);
			for(int i = 0;i<json.length();i++)
			{
                JSONObject lang=json.getJSONObject(i);
                dataLanguage.aliases.add(lang.getString("alias"));
                dataLanguage.titles.add(lang.getString("en_name"));
            }
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

    /**
     * Takes an object keyed "0" onward and skips order ids already held. State "0", "1" and "2"
     * pick three texts from G.language, and any other state takes the reject text, so G.language
     * must already be set.
     */
    public void parserHistory(JSONObject json) {

		int endpage = 0;
            try
		{
			for (int i = 0; i < json.length(); i++) {
				JSONObject js = json.getJSONObject("" + i);
				if (!dataHistory.ides.contains(js.getString("order_id"))) {
					endpage++;
					dataHistory.ides.add(js.getString("order_id"));
					dataHistory.dates.add(js.getString("date"));
					if (js.getString("state").equals("0"))
						dataHistory.states.add(G.language.getText().getOrder_chek());
                    else if (js.getString("state").equals("1"))
						dataHistory.states.add(G.language.getText().getOrder_send_factor());
                    else if (js.getString("state").equals("2"))
						dataHistory.states.add(G.language.getText().getOrder_send());
                    else
						dataHistory.states.add(G.language.getText().getOrder_reject());
					// The 0/1 status alternates on the position i in this page, which still
					// advances over skipped duplicates.
					if (i % 2 == 0)
						dataHistory.statuses.add(0);
					else
						dataHistory.statuses.add(1);
                }
            }

			if (((endpage != 20) && (json.length() == 20)) || (json.length() < 20))
					end = 1;
		}
            catch (JSONException e) {
				e.printStackTrace();
            }
	}
	
	/**
	 * Adds id and name pairs not already held, with the same 20-entry end test as the other paged
	 * parsers.
	 */
	public void parserProvinsec(JSONArray json) {

		int endpage = 0;
            try
		{
			for (int i = 0; i < json.length(); i++) {
				JSONObject js = json.getJSONObject(i);
				if (!dataPG.ides.contains(js.getString("id")))
				{
					endpage++;
					dataPG.ides.add(js.getString("id"));
					dataPG.titles.add(js.getString("name"));

                }
            }
			if (((endpage != 20) && (json.length() == 20)) || (json.length() < 20))
					end = 1;
		}
            catch (JSONException e) {
				e.printStackTrace();
            }
	}



	public void parserIsos(JSONArray json) {

			int endpage = 0;
		try
		{
			for (int i = 0; i < json.length(); i++) {
				JSONObject js = json.getJSONObject(i);
				if (!dataIso.ides.contains(js.getString("id"))) {
					endpage++;
					dataIso.ides.add(js.getString("id"));
					dataIso.titles.add(js.getString("name"));
					// A "/" is placed between G.BASE_URL and the picture path here, which the
					// other parsers do not add.
					dataIso.images.add(G.BASE_URL + "/" + js.getString("picture"));
                }
            }

			if (((endpage != 20) && (json.length() == 20)) || (json.length() < 20))
					end = 1;

		}
		catch (JSONException e)
		{
			e.printStackTrace();
        }
    }

    public void parserMessages(JSONArray json) {
		int endpage = 0;
		try
		{
			for (int i = 0; i < json.length(); i++) {
				JSONObject js = json.getJSONObject(i);

				if (!dataMessage.ides.contains( js.getString("messege_id")))
				{
					endpage++;

					dataMessage.ides.add( js.getString("messege_id"));
					dataMessage.subjects.add(js.getString("subject"));
					dataMessage.contentss.add(js.getString("content"));
					dataMessage.dates.add(js.getString("date"));
					// Only state "0" is stored as "new"; every other value, including missing
					// digits, becomes "read".
					if(js.getString("state").equals("0"))
						dataMessage.states.add("new");
					else
						dataMessage.states.add("read");

                }
            }

			if (((endpage != 20) && (json.length() == 20)) || (json.length() < 20))
					end = 1;

		}
		catch (JSONException e)
		{
			e.printStackTrace();
        }
    }

    /**
     * Takes an object keyed "0" onward with no duplicate check, so endpage always equals the entry
     * count and end becomes 1 only when fewer than 20 arrive. Statuses alternate starting with 1.
     */
    public void parserDetail(JSONObject json) {

		int endpage = 0;

            try
		{
			for (int i = 0; i < json.length(); i++) {
				JSONObject js = json.getJSONObject("" + i);
				endpage++;

					dataDetail.titles.add(js.getString("name"));
					dataDetail.counts.add(js.getString("count"));
					if (i % 2 == 0)
						dataDetail.statuses.add(1);
					else
						dataDetail.statuses.add(0);
                }

			if (((endpage != 20) && (json.length() == 20)) || (json.length() < 20))
					end = 1;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
        }
    }
    public void parserOrder(JSONObject json) {
    }
    /**
     * Appends five parallel fields per agent with no duplicate check; as in parserDetail, end
     * becomes 1 only for fewer than 20 entries.
     */
    public void parserAgents(JSONArray json) {

		int endpage = 0;
		try
		{
			for (int i = 0; i < json.length(); i++) {
				JSONObject js = json.getJSONObject(i);
				endpage++;

					dataAgent.titles.add(js.getString("name"));
                    dataAgent.addresses.add(js.getString("address"));
                    dataAgent.tells.add(js.getString("tell"));
                    dataAgent.mobiles.add(js.getString("mobile"));
                    dataAgent.maps.add(js.getString("map"));

                }

			if (((endpage != 20) && (json.length() == 20)) || (json.length() < 20))
					end = 1;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
        }
    }

    public void parserSearchAds(String page)
	{

    }

    /**
     * Reads from the cursor's current position to its end and leaves it open for the caller.
     * Column 0 fills idesProducts, 1 names, 2 the count, 3 the price, 4 pictures and 5 the code.
     * The total is the sum of count times price, so rows 2×1500 and 1×3000 give 6000, handed to
     * onEndParsing on the calling thread.
     */
    public void parseDatabase(final Cursor dataBasket)
	{
		int total=0;
        while (dataBasket.moveToNext())
		{
			dataInfoBasket.idesProducts.add(dataBasket.getInt(0));
			dataInfoBasket.names.add(dataBasket.getString(1));
			// counts and G.basket are keyed by the code column read as an int, with a later
			// duplicate code replacing the earlier count.
			dataInfoBasket.counts.put(dataBasket.getInt(5),dataBasket.getInt(2));
			dataInfoBasket.mainPrices.add(dataBasket.getInt(3));
			dataInfoBasket.pictures.add(dataBasket.getString(4));
			dataInfoBasket.codes.add(dataBasket.getString(5));
			dataInfoBasket.status.add(0);
			total=total+(dataBasket.getInt(2)*dataBasket.getInt(3));
			G.basket.put(dataBasket.getInt(5),dataBasket.getInt(2));
        }
		databaseListiner.onEndParsing(total);
    }

	/**
	 * Computes the same count-times-price total as parseDatabase over every row, without filling
	 * any lists, and closes its own cursor.
	 */
	@RequiresApi(16)
	public static int parseDatabasePrice()
	{
		Cursor dataBasket = G.sdbBakset.rawQuery("select * from data",null,null);
		int total=0;
		while (dataBasket.moveToNext())
		{
			// count (column 2) times price (column 3)
			total=total+(dataBasket.getInt(2)*dataBasket.getInt(3));
		}
		dataBasket.close();
		return  total;
	}

	/**
	 * Queries on a new thread and passes the open cursor to onRecieveData on that worker thread,
	 * not through handler, so the listener must close it and switch threads before touching views.
	 */
	public void readDataBase()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Page 3 gives offset 80 and the clause "limit 80,300", up to 300 rows ordered by
				// code.
				int offset = (currentPage - 1) * 40;
				Cursor dataBasket = G.sdbBakset.rawQuery("select * from `data` order by `code` ASC  limit " + offset + ",300", null);
				databaseListiner.onRecieveData(dataBasket);
			}
		}).start();
	}

	/**
	 * Filled by parserProduct; the "data" entry holds the same DataColor instance as the data
	 * field.
	 */
	public HashMap<String ,Object> info=new HashMap<>();
	public DataColor data=new DataColor();

    /**
     * Only the first product in the array is read, after every basket code is appended to
     * dataInfoBasket.codes. A variety section adds a header row with status 1 and one status-2 row
     * per variety; a color section adds a header with status 3 and one status-4 row per color. All
     * eight lists in data grow together.
     */
    public void parserProduct(JSONArray json) {
		if(json.length()==0)
			return;

		try
		{
			Cursor c = G.sdbBakset.rawQuery("select * from data", null, null);
			while (c.moveToNext()) {
				dataInfoBasket.codes.add(c.getString(5));
			}
			c.close();

			JSONObject jsonObject = json.getJSONObject(0);
			info.put("name", jsonObject.getString("name"));
			info.put("picture", jsonObject.getString("picture"));
			info.put("code", jsonObject.getString("code"));
			info.put("userlike", jsonObject.getString("userlike"));
			info.put("categury", jsonObject.getString("categury"));
			info.put("map", jsonObject.getString("map"));
			info.put("color_state", jsonObject.getString("color_state"));
			info.put("variety_state", jsonObject.getString("variety_state"));
			info.put("like", jsonObject.getString("like"));
			boolean isFirstAdded = false;
			if (jsonObject.getString("variety_state").equals("1")) {
				data.names.add("");
				data.vals.add("");
				data.codes.add("");
				data.fixer_codes.add("");
				data.cuts.add("");
				data.types.add("");
				data.statuses.add(1);
				data.selects.add(false);
				JSONArray variety = jsonObject.getJSONArray("variety");
				for (int i = 0; i < variety.length(); i++) {
					JSONObject var = variety.getJSONObject(i);
					data.names.add("");
					data.vals.add("");
					data.fixer_codes.add(var.getString("fixer_code"));
					data.cuts.add(var.getString("cut"));
					data.codes.add(var.getString("code"));
					data.types.add(var.getString("type"));
					data.statuses.add(2);
					// isFirstAdded is shared by both sections, so only the very first option row
					// is selected: the first variety if any, else the first color. Two varieties
					// and three colors give statuses 1,2,2,3,4,4,4 with only the second row
					// selected.
					if (!isFirstAdded) {
						data.selects.add(true);
						isFirstAdded = true;
					} else
						data.selects.add(false);
				}
			}

			if (jsonObject.getString("color_state").equals("1")) {
				data.names.add("");
				data.vals.add("");
				data.codes.add("");
				data.fixer_codes.add("");
				data.cuts.add("");
				data.types.add("");
				data.statuses.add(3);
				data.selects.add(false);
				JSONArray color = jsonObject.getJSONArray("color");
				for (int i = 0; i < color.length(); i++) {
					JSONObject col = color.getJSONObject(i);
					data.names.add(col.getString("name"));
					data.vals.add(col.getString("val"));
					data.codes.add(col.getString("code"));
					data.types.add(col.getString("type"));
					data.fixer_codes.add("");
					data.cuts.add("");
					data.statuses.add(4);
					if (!isFirstAdded) {
						data.selects.add(true);
						isFirstAdded = true;
					} else
						data.selects.add(false);
				}
			}

			// Reached only when no JSONException occurred; on failure info keeps the text fields
			// already put.
			info.put("data", data);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
        
    }

	public String like="";

    public void parserLike(JSONObject json) {
		try
		{
			like = json.getString("like");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
        
    }



	public String msg="";

    /**
     * On failure msg keeps its previous value. The JSONObject overloads here take JSON already
     * parsed by the caller.
     */
    public void parserRegister(JSONObject json) {
        try {
            msg = json.getString("msg");
        } catch (JSONException e) {

        }
    }

    /**
     * On failure id keeps its previous value, -1 by default, and msg is set to a fixed error text.
     */
    public void parserComplete(String page) {
        try {
            JSONObject json=new JSONObject(page);
			id = json.getInt("id");
        } catch (JSONException e) {
			msg="خطایی رخ داده دوباره تلاش کنید";
        }
    }



    public void parserVeryfiReagentCode(String page) {
        try {
            JSONObject json=new JSONObject(page);

            msg = json.getString("msg");

        } catch (JSONException e) {
			msg="خطایی رخ داده دوباره تلاش کنید";
        }
    }
    public void parserEdit(String page) {
        try {
            JSONObject json=new JSONObject(page);

			msg = json.getString("msg");

        } catch (JSONException e) {
			msg="خطایی رخ داده دوباره تلاش کنید";
        }
    }
	public void parserVerify(JSONObject json) {
		try
		{
			msg = json.getString("msg");
		}
		catch (JSONException e)
		{

		}
	}
	public void parserResend(JSONObject json) {
		try
		{
			msg = json.getString("msg");
		}
		catch (JSONException e)
		{

		}
	}

    /**
     * Stores the profile URL in DataSaver; only a successful commit updates path and sets profile,
     * and onEndParsing is called on the calling thread whatever the commit result.
     */
    public void parserUpload(String message) {
        try {
            JSONObject body=new JSONObject(message);
            DataSaver.getInstance().putString("profile",G.BASE_URL+body.getString("profile"));

            if(DataSaver.getInstance().commit()){

                path=G.BASE_URL+body.getString("profile");
                profile=true;
            }
            else {
                profile=false;
            }
            listiner.onEndParsing();
        } catch (JSONException e)
        {
        	listiner.onFail(e.getMessage());
        }

    }
    /**
     * Reads the user from body "0" then "0", stages six DataSaver keys, and only when commit
     * succeeds copies them into the fields and into the cleared Info singleton. profile reports
     * the result and msg takes any JSON error.
     */
    public void parserProfile(String message) {
        try {

            JSONObject body1=new JSONObject(message);
            JSONObject body=body1.getJSONObject("0");
            JSONObject js=body.getJSONObject("0");

            DataSaver.getInstance().putString("user_id",js.getString("id"));
            DataSaver.getInstance().putString("name",js.getString("name"));
            DataSaver.getInstance().putString("family",js.getString("family"));
            DataSaver.getInstance().putString("mobile",js.getString("mobile"));
            DataSaver.getInstance().putString("email",js.getString("email"));
            DataSaver.getInstance().putString("tell",js.getString("tell"));
            if(DataSaver.getInstance().commit()){
                id_user = js.getString("id");
                name= js.getString("name");
                family= js.getString("family");
                mobile= js.getString("mobile");
                email= js.getString("email");
                tell= js.getString("tell");
                Info.getInstance().clear();
                Info.getInstance().name=js.getString("name");
                Info.getInstance().family=js.getString("family");
                Info.getInstance().mobile=js.getString("mobile");
                Info.getInstance().email=js.getString("email");
                Info.getInstance().tell=js.getString("tell");
                profile=true;
            }
            else {
                profile=false;
            }
        } catch (JSONException e) {
            profile=false;
            msg=e.getMessage();
        }
    }

	/**
	 * Same steps as parserProfile(String) for JSON already parsed; the two versions must be
	 * changed together.
	 */
	public void parserProfile(JSONObject message) {
		try {

			JSONObject body=message.getJSONObject("0");
			JSONObject js=body.getJSONObject("0");

			DataSaver.getInstance().putString("user_id",js.getString("id"));
			DataSaver.getInstance().putString("name",js.getString("name"));
			DataSaver.getInstance().putString("family",js.getString("family"));
			DataSaver.getInstance().putString("mobile",js.getString("mobile"));
			DataSaver.getInstance().putString("email",js.getString("email"));
			DataSaver.getInstance().putString("tell",js.getString("tell"));
			if(DataSaver.getInstance().commit()){
				id_user = js.getString("id");
				name= js.getString("name");
				family= js.getString("family");
				mobile= js.getString("mobile");
				email= js.getString("email");
				tell= js.getString("tell");
				Info.getInstance().clear();
				Info.getInstance().name=js.getString("name");
				Info.getInstance().family=js.getString("family");
				Info.getInstance().mobile=js.getString("mobile");
				Info.getInstance().email=js.getString("email");
				Info.getInstance().tell=js.getString("tell");
				profile=true;
			}
			else {
				profile=false;
			}
		} catch (JSONException e) {
			profile=false;
			msg=e.getMessage();
		}
	}
    /**
     * Stores the "body" text in about and then calls onEndParsing or onFail directly on the
     * calling thread.
     */
    public void parseAbout(String page) {
		try {
			JSONObject json = new JSONObject(page);
			about = json.getString("body");
			listiner.onEndParsing();
		} catch (JSONException e) {
			listiner.onFail(e.getMessage());
		}
    }

    /**
     * forget becomes true only when a msg field is present; nothing here sets it back to false.
     */
    public void parserForget(String page) {
        try {
            JSONObject json=new JSONObject(page);
            msg = json.getString("msg");
            forget=true;
        } catch (JSONException e) {

        }
    }

    /**
     * A msg key marks a failed login and msg gets a fixed text; otherwise the user in "0" is
     * staged in DataSaver and, after a successful commit, copied into the fields. Unlike
     * parserProfile, Info is not updated, and a JSONException leaves login as it was.
     */
    public void parserLogin(String page) {
        try {
            JSONObject json=new JSONObject(page);
            if (json.has("msg"))
            {
                login=false;
                msg = "نام کاربری یا رمز اشتباه است ";
            }
            else {
                JSONObject js = json.getJSONObject("0");
                DataSaver.getInstance().putString("user_id", js.getString("id"));

                DataSaver.getInstance().putString("name", js.getString("name"));
                DataSaver.getInstance().putString("family", js.getString("family"));
                DataSaver.getInstance().putString("mobile", js.getString("mobile"));
                DataSaver.getInstance().putString("email", js.getString("email"));
                DataSaver.getInstance().putString("tell", js.getString("tell"));
                if (DataSaver.getInstance().commit()) {
                    // getInt accepts a number or numeric text, so a non-numeric id throws and
                    // stops the login before any field is set.
                    id_user = js.getInt("id") + "";
                    name = js.getString("name");
                    family = js.getString("family");
                    mobile = js.getString("mobile");
                    email = js.getString("email");
                    tell = js.getString("tell");
                    login = true;


                } else {
                    login = false;
                }
            }
        } catch (JSONException e) {

        }
    }

    /**
     * logout becomes true whenever the page is a JSON object; its content is not checked.
     */
    public void parserLogOut(String page) {
        try {
            JSONObject json=new JSONObject(page);

            logout = true;
        } catch (JSONException e) {

        }
    }
	public boolean logout=false;

	public void parserDeleteAcount(String page) {
		try {
			JSONObject json=new JSONObject(page);
			msg=json.getString("msg");

		} catch (JSONException e) {

		}
	}
	public void parserRequsetPay(String page) {
		try {
			JSONObject json=new JSONObject(page);
			msg=json.getString("msg");

		} catch (JSONException e) {

		}
	}
	public void parserRequsetIncome(String page) {
		try {
			JSONObject json=new JSONObject(page);
			msg=json.getString("msg");

		} catch (JSONException e) {

		}
	}




    public boolean register=false;
    /**
     * Result flags read after parsing: profile comes from parserProfile and parserUpload, forget
     * from parserForget and login from parserLogin.
     */
    public boolean profile=false;
    public boolean forget=false;
	public boolean login=false;

	/**
	 * onRecieveData is called by readDataBase on its worker thread with a cursor the listener must
	 * close; onEndParsing is called by parseDatabase with the basket total.
	 */
	public interface DataBaseRequestListiner
	{
		void onRecieveData(final Cursor dataBasket);
		void onFail(String message);
		void onEndParsing(int total);
	}

}
