/*
 * Uploads one image file in the background. onPreExecute shows a progress dialog that cannot be
 * cancelled, doInBackground posts the file as multipart with the session token, and onPostExecute
 * stores the returned image address in DiagramActivity and notifies its handler. Progress flows
 * from CustomMultipartEntity's byte count through publishProgress to the dialog's bar.
 */
package app.velvebex.apk.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import app.velvebex.apk.controls.ConfigInc;
import app.velvebex.apk.controls.InterfaceValues;
import app.velvebex.apk.diagram.DiagramActivity;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Uploads DiagramActivity's drawing as the multipart part "thumbnail" to upload_us.php (tid 2),
 * then sets DiagramActivity.thumbnail to the uploaded picture and sends its handler message 10.
 */
public class HttpMultipartPost extends AsyncTask<String, Integer, String> {

	private Context context;
	private String filePath;
	private ProgressDialog pd;
	private long totalSize;

	public HttpMultipartPost(Context context, String filePath) {
		this.context = context;
		this.filePath = filePath;
	}

	@Override
	protected void onPreExecute() {
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("图片上传中...");
		pd.setCancelable(false);
		pd.show();
	}

	@Override
	protected String doInBackground(String... params) {
		String serverResponse = null;
		// The token saved in preferences wins; if it is empty, the in-memory ConfigInc.wadmin is
		// used instead.
		String wadmin = context.getSharedPreferences("user_info", Activity.MODE_PRIVATE)
				.getString("wadmin", "");
		if (wadmin.equals("")) {
			wadmin = ConfigInc.wadmin;
		}
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(InterfaceValues.createURL("upload_us.php")
				+ "&image=1&middle=800-800&thumb=800-800&width=1&high=&wadmin=" + wadmin + "&tid=2");
		try {
			CustomMultipartEntity multipartContent = new CustomMultipartEntity(
					new CustomMultipartEntity.ProgressListener() {
						@Override
						public void transferred(long num) {
							// Percent of the body written so far: 500 of 2000 bytes gives 25.
							publishProgress((int) ((num / (float) totalSize) * 100));
						}
					});
			multipartContent.addPart("thumbnail", new FileBody(new File(filePath)));
			// Must be set before execute, since the listener divides by it while the body is being
			// written.
			totalSize = multipartContent.getContentLength();
			httpPost.setEntity(multipartContent);
			HttpResponse response = httpClient.execute(httpPost);
			serverResponse = EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays null when the request or the read fails.
		return serverResponse;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		// Runs on the main thread, so the dialog can be updated here.
		pd.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		pd.dismiss();
		try {
			// The image address is stored before message 10 is sent, so the handler can read it
			// when the message arrives.
			DiagramActivity.thumbnail = new JSONObject(result).getString("imgurld");
			Message msg = DiagramActivity.mainHandler.obtainMessage();
			msg.what = 10;
			DiagramActivity.mainHandler.sendMessage(msg);
		} catch (Exception e) {
			// A failed upload (null reply) or a reply without imgurld throws no bottle.
			e.printStackTrace();
		}
	}
}
