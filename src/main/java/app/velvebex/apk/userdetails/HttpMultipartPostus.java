/*
 * Uploads one local file as a multipart POST on a background thread while a horizontal progress
 * dialog shows the percentage sent. onPreExecute creates the dialog, doInBackground builds the URL
 * from admin, tid and receiveusers, sends the file and returns the response body, and
 * onPostExecute dismisses the dialog and parses that body as JSON. The error field and
 * receiveusers decide whether the result becomes a toast or message 10 sent to the static handler
 * of userdetailseaddActivity or AudioActivity.
 */
package app.velvebex.apk.userdetails;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import app.velvebex.apk.audio.AudioActivity;
import app.velvebex.apk.control.CustomMultipartEntity;
import app.velvebex.apk.controls.InterfaceValues;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpMultipartPostus extends AsyncTask<String, Integer, String> {

	private Context context;
	private ProgressDialog pd;
	/**
	 * Byte length of the whole multipart body. It is set in doInBackground before the request runs
	 * and is the denominator for every progress percentage.
	 */
	private long totalSize;
	private String filePath;
	private String admin;
	private int tid;
	/**
	 * Chooses who gets the completion message when error is not "0": 0 sends it to
	 * userdetailseaddActivity, any other value sends it to AudioActivity.
	 */
	private int receiveusers;

	public HttpMultipartPostus(Context context, String filePath,String admin,int tid,int receiveusers) {
		this.context = context;
		this.filePath = filePath;
		this.admin=admin;
		this.tid=tid;
		this.receiveusers=receiveusers;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before the upload starts, so pd exists before onProgressUpdate and
		// onPostExecute use it. Making it non-cancelable keeps it on screen until onPostExecute
		// dismisses it.
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("");
		pd.setCancelable(false);
		pd.show();
    }

	@Override
    protected String doInBackground(String... params) {
		String httpsus = "";
        String serverResponse = null;
    	HttpClient httpClient = new DefaultHttpClient();
        HttpContext httpContext = new BasicHttpContext();
        
        // admin and tid are joined with no separator into a single wadmin value, so admin "a" with
        // tid 7 gives wadmin=a7.
        httpsus = InterfaceValues.createURL("upload_us.php") + "&image=1&middle=800-800&thumb=800-800&width=1"
		+ "&high="
		+ "&wadmin=" + admin + "" + tid
		+ "&receiveusers=" + receiveusers
		+ "";
        
        HttpPost httpPost = new HttpPost(httpsus);
        
        try {
            CustomMultipartEntity multipartContent = new CustomMultipartEntity(
                		new CustomMultipartEntity.ProgressListener() {
                            @Override
                            public void transferred(long num) {
                                // Converts bytes written into a percentage with float division so
                                // small ratios do not truncate to 0. For example, 250 of 1000
                                // bytes gives 25.
                                publishProgress((int) ((num / (float) totalSize) * 100));    
                            }
                        });

                // We use FileBody to transfer an image
            multipartContent.addPart("thumbnail", new FileBody(new File(filePath)));
            // Must be assigned before execute below, because the listener reads totalSize while
            // the body is being written.
            totalSize = multipartContent.getContentLength();
            httpPost.setEntity(multipartContent);
            
            HttpResponse response = httpClient.execute(httpPost, httpContext);
            // Any exception, such as a missing file or a network error, is caught below and leaves
            // serverResponse null.
            serverResponse = EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return serverResponse;
	}
	
	@Override
    protected void onProgressUpdate(Integer... progress) {
		pd.setProgress(progress[0]);	
	}

	@Override
    protected void onPostExecute(String result) {
		 System.out.println("result: " + result);
    	 Log.e("", ""+result);

		pd.dismiss();

		// a failed upload yields no response
		if (result == null)
			result = "";
		
		try {
			// An empty or non-JSON body, or a missing "error" or "msg" key, throws JSONException
			// and ends in the catch block's toast.
			JSONObject demo_json = new JSONObject(result);
			String thumbnail = demo_json.getString("");
			String error = demo_json.getString("error");
			String msg = demo_json.getString("msg");
			// When error is "0", the msg text is only shown as a toast and no handler message is
			// sent.
			if(error.equals("0")){
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();	
			}else if(receiveusers==0){
				 Message msgs = userdetailseaddActivity.mainHandler.obtainMessage();  
		            msgs.what =10;
		            userdetailseaddActivity.mainHandler.sendMessage(msgs);  
			}
			else {
				// The thumbnail value is stored in the static field before the message is sent, so
				// the handler can read it when it processes message 10.
				AudioActivity.filePath_thumbnail=thumbnail;
	            
	            Message msgs = AudioActivity.mainHandler.obtainMessage();  
	            msgs.what =10;
	            AudioActivity.mainHandler.sendMessage(msgs);  
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Shown for any response that cannot be parsed or lacks a required key, including the
			// empty string used for a failed upload.
			Toast.makeText(context, "请稍后在试!", Toast.LENGTH_SHORT).show();
		}
    }

    @Override
    protected void onCancelled() {
    	System.out.println("cancle");
    }

}
