/*
 * Uploads one file as a multipart POST and reports the server's reply to one of two screen
 * handlers. onPreExecute shows a horizontal progress dialog on the UI thread. doInBackground
 * builds the request URL from the constructor values, sends the file as the "thumbnail" part and
 * returns the response body, or null on any exception. The entity's listener feeds
 * publishProgress, which onProgressUpdate applies to the dialog. onPostExecute dismisses the
 * dialog, reads "imgurld" from the JSON reply and chooses the handler by receiveusers.
 */
package app.velvebex.apk.audio;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import app.velvebex.apk.control.CustomMultipartEntity;
import app.velvebex.apk.controls.InterfaceValues;
import app.velvebex.apk.userdetails.userdetailseaddActivity;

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

public class HttpMultipartPostamr extends AsyncTask<String, Integer, String> {

    private Context context;
    private String filePath;
    private String admin;
    private int tid;
    private int receiveusers;
    private float seconds;
    private ProgressDialog pd;
    /**
     * Byte length of the multipart body, set before the request runs so the progress listener has
     * a divisor.
     */
    private long totalSize;

    public HttpMultipartPostamr(Context context, String filePath,String admin,int tid,int receiveusers,float seconds) {
        this.context = context;
        this.filePath = filePath;
        this.admin = admin;
        this.tid = tid;
        this.receiveusers = receiveusers;
        this.seconds=seconds;
    }

    @Override
    protected void onPreExecute() {
        pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("图片上传中...");
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
        pd.setCancelable(false);
        pd.show();
    }

    @Override
    protected String doInBackground(String... params) {
        String serverResponse = null;

        HttpClient httpClient = new DefaultHttpClient();
        HttpContext httpContext = new BasicHttpContext();
        // Every constructor value goes into the query string; seconds is a float, so 3.5 appears
        // as "seconds=3.5".
        String httpsus = InterfaceValues.createURL("upload_us.php") + "&image=1&middle=800-800&thumb=800-800&width=1&high=&wadmin=" + admin + "&tid=" + tid + "&receiveusers=" + receiveusers+ "&seconds=" + seconds;
        HttpPost httpPost = new HttpPost(httpsus);
        try {
            CustomMultipartEntity multipartContent = new CustomMultipartEntity(new CustomMultipartEntity.ProgressListener() {
                @Override
                public void transferred(long num) {
                    // Percentage of the body sent: with totalSize 2048 and num 512, (512 / 2048f)
                    // * 100 gives 25.
                    publishProgress((int) ((num / (float) totalSize) * 100));
                }
            });
            multipartContent.addPart("thumbnail", new FileBody(new File(filePath)));
            // Must run after addPart and before execute, since the listener reads totalSize while
            // the body is written.
            totalSize = multipartContent.getContentLength();
            httpPost.setEntity(multipartContent);
            HttpResponse response = httpClient.execute(httpPost, httpContext);
            serverResponse = EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverResponse;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        pd.setProgress((int) (progress[0]));
    }

    @Override
    protected void onPostExecute(String result) {
        System.out.println("result: " + result);
        pd.dismiss();
        try {
            // A failed upload gives null: "" then throws the JSONException caught below.
            JSONObject jo = new JSONObject(result == null ? "" : result);
            String thumbnail = jo.getString("imgurld");
            // A reply without "imgurld" throws before this point, so in that case neither handler
            // gets a message.
            if (receiveusers == 0) {
                //发消息
                Message msgs1 = userdetailseaddActivity.mainHandler.obtainMessage();
                msgs1.what = 10;
                userdetailseaddActivity.mainHandler.sendMessage(msgs1);
            } else {
                // Stored in a static field before the message goes out, so the handler receiving
                // what 11 can read it.
                AudioActivity.filePath_thumbnail = thumbnail;
                //发消息
                Message msgs1 = AudioActivity.mainHandler.obtainMessage();
                msgs1.what = 11;
                AudioActivity.mainHandler.sendMessage(msgs1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCancelled() {
        System.out.println("cancle");
    }
}
