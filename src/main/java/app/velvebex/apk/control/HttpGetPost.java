/*
 * Static helpers that each send one blocking HTTP GET or POST with Apache HttpClient and return
 * the response body as a String, or null. Every method builds its own DefaultHttpClient, so calls
 * share no state and may be made in any order. Because execute blocks, callers must run these off
 * the Android main thread; there, the platform's network exception would be caught and turned into
 * null. Most GET helpers build the URL by joining strings onto a fixed API base. The POST helpers
 * send form-encoded fields, several of them to Outrange backend actions with a fixed bran_id.
 */
package app.velvebex.apk.control;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

//请求工具类

public class HttpGetPost {

    /**
     * Sends _t and _w as the t and w query parameters of a fixed PHP script. The values are
     * inserted unchanged, so callers must pass text that is already valid inside a URL.
     */
    public static String bannerByHttpGet(String _t,String _w) {
        String result = null;
        //创建httpClient对象
        HttpClient mClient = new DefaultHttpClient();
        //创建get对象
        String targetUrl = "https://www.api-host.example/api/index_395de1b095db.php?t="+_t+"&w="+_w;
        // The request is built before the try, so a malformed URL throws IllegalArgumentException
        // to the caller instead of returning null.
        HttpGet mHttpGet = new HttpGet(targetUrl);
        try {
            //请求对象
            HttpResponse mResponse = mClient.execute(mHttpGet);
            //获得响应码
            if (mResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // Only a 200 status reads the body. Any other status, or any exception during
                // execute or reading, leaves result null. With no charset argument, the body is
                // decoded with the charset named in the response Content-Type, or the library
                // default if none is named.
                result = EntityUtils.toString(mResponse.getEntity());
            }
        } catch (Exception e) {
        }
        return result;
    }


	    /**
	     * Fetches any full URL and returns its body on status 200, else null.
	     */
	    public static String HttpGetShow(String _url) {
	        String result = null;
	        //创建httpClient对象
	        HttpClient mClient = new DefaultHttpClient();
	        //创建get对象
	        String targetUrl = _url;
	        // As in bannerByHttpGet, an unparseable _url throws here, outside the try.
	        HttpGet mHttpGet = new HttpGet(targetUrl);
	        try {
	            //请求对象
	            HttpResponse mResponse = mClient.execute(mHttpGet);
	            //获得响应码
	            if (mResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	                // UTF-8 is only the fallback: EntityUtils uses a charset named in the response
	                // Content-Type first.
	                result = EntityUtils.toString(mResponse.getEntity(),"UTF-8");
	            }
	        } catch (Exception e) {
	        }
	        return result;
	    }
	
	    
	    /**
	     * Posts params as a form to _url and returns the body whatever the status code, so an
	     * error page comes back like ordinary data. Null is returned only when an exception
	     * occurs, and its stack trace is printed rather than rethrown.
	     */
	    public static String HttpPOSTShow(String _url,List<NameValuePair> params){  
	    	    
	        String content=null;  
	  
	        try {  	            
	            // No charset is given, so non-ASCII values are encoded with the library's default
	            // charset, not UTF-8. A null params list fails here and yields null.
	            HttpEntity requestHttpEntity = new UrlEncodedFormEntity(params);  
	            HttpPost httpPost = new HttpPost(_url);  
	            httpPost.setEntity(requestHttpEntity);  
	  
	            HttpClient httpClient = new DefaultHttpClient();  
	            HttpResponse response = httpClient.execute(httpPost);          
	            content = EntityUtils.toString(response.getEntity(),"UTF-8"); 
	        } catch (Exception e) {  
	            e.printStackTrace();  
	        }  
	        return content;  
	    }  
	    
	    
/**
 * _function names the script under the API base and _t becomes the whole query string after the
 * question mark. For example, "list.php" and "a=1&b=2" request list.php?a=1&b=2 under the base.
 */
public static String coByHttpGet(String _function,String _t) {
        String result = null;
        //创建httpClient对象
        HttpClient mClient = new DefaultHttpClient();
        //创建get对象
        String targetUrl = "https://www.api-host.example/api/"+_function+"?"+_t;
        HttpGet mHttpGet = new HttpGet(targetUrl);
        try {
            //请求对象
            HttpResponse mResponse = mClient.execute(mHttpGet);
            //获得响应码
            if (mResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(mResponse.getEntity());
            }
        } catch (Exception e) {
        }
        return result;
    }




/**
 * Maps the five arguments, in order, to the query keys t, x, d, we and u, so _user_id travels as
 * u. Status and null handling match bannerByHttpGet.
 */
public static String praiseByHttpGet(String _t,String _x,String _d,String _we,String _user_id) {
    String result = null;
    //创建httpClient对象
    HttpClient mClient = new DefaultHttpClient();
    //创建get对象
    String targetUrl = "https://www.api-host.example/api/praise.php?t="+_t+"&x="+_x+"&d="+_d+"&we="+_we+"&u="+_user_id;
    HttpGet mHttpGet = new HttpGet(targetUrl);
    try {
        //请求对象
        HttpResponse mResponse = mClient.execute(mHttpGet);
        //获得响应码
        if (mResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            result = EntityUtils.toString(mResponse.getEntity());
        }
    } catch (Exception e) {
    }
    return result;
}


    /**
     * _function is appended to the API base as is, so it may carry its own query string. Returns
     * the body on 200, else null.
     */
    public static String ptypeByHttpGet(String _function) {
        String result = null;
        //创建httpClient对象
        HttpClient mClient = new DefaultHttpClient();
        //创建get对象
        String targetUrl = "https://www.api-host.example/api/"+_function;
        HttpGet mHttpGet = new HttpGet(targetUrl);
        try {
            //请求对象
            HttpResponse mResponse = mClient.execute(mHttpGet);
            //获得响应码
            if (mResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(mResponse.getEntity());
            }
        } catch (Exception e) {
        }
        return result;
    }


	//php链接接口 POST
    public static String ptypeByHttpPost(String _function) {
        // Posts a one-field form with key t to the script named by _function and returns the body
        // on 200, else null. Unlike the GET helpers, the request is built inside the try, so a bad
        // _function yields null instead of an exception.
        String result = null;
        String tid = null;
        String targetUrl = "https://www.api-host.example/api/"+_function;
        try {
            HttpPost httpPost = new HttpPost(targetUrl);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("t",tid));
            HttpEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            httpPost.setEntity(entity);
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResp = httpClient.execute(httpPost);
            if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                //从服务端获得返回数据
                result = EntityUtils.toString(httpResp.getEntity(), HTTP.UTF_8);
            }
        } catch (Exception e) {
        }
        return result;
    }
    
    
    
    //php链接接口 POST 2
    public static String contentByHttpPost(String _function) {
        // Works like ptypeByHttpPost but sends an empty form, so only the URL selects what the
        // server returns.
        String result = null;
        String targetUrl = "https://www.api-host.example/api/"+_function;
        try {
            HttpPost httpPost = new HttpPost(targetUrl);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            httpPost.setEntity(entity);
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResp = httpClient.execute(httpPost);
            if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                //从服务端获得返回数据
                result = EntityUtils.toString(httpResp.getEntity(), HTTP.UTF_8);
            }
        } catch (Exception e) {
        }
        return result;
    }
    
    
    
    /**
     * Posts bran_id (the API base URL string) and signid to the Outrange getmsg action and returns
     * the body on 200, else null.
     */
    public static String getmsg(String _signid) {   
        String path = "https://az.backend-host.example/index.php/Outrange/getmsg";     
        String result = null;  
      
        try {  
            HttpPost httpPost = new HttpPost(path);  
            List<NameValuePair> params = new ArrayList<NameValuePair>();  
            params.add(new BasicNameValuePair("bran_id", "https://www.api-host.example/api/"));  
            params.add(new BasicNameValuePair("signid", _signid));  
            HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");   
            httpPost.setEntity(entity);  
  
            HttpClient httpClient = new DefaultHttpClient();  
            HttpResponse httpResp = httpClient.execute(httpPost);    
            if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {  
                result = EntityUtils.toString(httpResp.getEntity(), "UTF-8");  
                // Success logs the full body at info level under the tag 内容. A non-200 status logs
                // only a failure line, and exceptions are swallowed without logging, so a null
                // result alone does not tell the caller which case happened.
                Log.i("内容","HttpPost方式请求成功，返回数据如下：");  
                Log.i("内容", result);  
            } else {  
                Log.i("内容","HttpPost方式请求失败"); 
            }  
        } catch (Exception e) {  
        }  
        
        return result;  
    }  
    
    

    /**
     * Sends the same two fields as getmsg, but to the get_ver_num action.
     */
    @SuppressWarnings("deprecation")
	public static String get_ver_num(String _signid) {   
        String path = "https://az.backend-host.example/index.php/Outrange/get_ver_num";     
        String result = null;  
      
        try {  
            HttpPost httpPost = new HttpPost(path);  
            List<NameValuePair> params = new ArrayList<NameValuePair>();  
            params.add(new BasicNameValuePair("bran_id", "https://www.api-host.example/api/"));  
            params.add(new BasicNameValuePair("signid", _signid));  
            HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");   
            httpPost.setEntity(entity);  
  
            HttpClient httpClient = new DefaultHttpClient();  
            HttpResponse httpResp = httpClient.execute(httpPost);    
            if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {  
                result = EntityUtils.toString(httpResp.getEntity(), "UTF-8");  
                Log.i("内容","HttpPost方式请求成功，返回数据如下：");  
                Log.i("内容", result);  
            } else {  
                Log.i("内容","HttpPost方式请求失败"); 
            }  
        } catch (Exception e) {  
        }  
        
        return result;  
    }  

    
    
    
    
    /**
     * Adds ver_num to the bran_id and signid fields. The path is the getmsg action, so the server
     * receives the getmsg fields plus ver_num.
     */
    @SuppressWarnings("deprecation")
	public static String check_new(String _signid,String _ver_num) {   
        String path = "https://az.backend-host.example/index.php/Outrange/getmsg";     
        String result = null;  
      
        try {  
            HttpPost httpPost = new HttpPost(path);  
            List<NameValuePair> params = new ArrayList<NameValuePair>();  
            params.add(new BasicNameValuePair("bran_id", "https://www.api-host.example/api/"));  
            params.add(new BasicNameValuePair("signid", _signid));
            params.add(new BasicNameValuePair("ver_num", _ver_num));
            HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");   
            httpPost.setEntity(entity);  
  
            HttpClient httpClient = new DefaultHttpClient();  
            HttpResponse httpResp = httpClient.execute(httpPost);    
            if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {  
                result = EntityUtils.toString(httpResp.getEntity(), "UTF-8");  
                Log.i("内容","HttpPost方式请求成功，返回数据如下：");  
                Log.i("内容", result);  
            } else {  
                Log.i("内容","HttpPost方式请求失败"); 
            }  
        } catch (Exception e) {  
        }  
        
        return result;  
    }
    
    
    /**
     * Posts a registration to the add action. act is fixed to register, _name is sent under both
     * name and company, and bran_id is fixed. Returns the body on 200, else null.
     */
    @SuppressWarnings("deprecation")
	public static String Postadd(String _name,String _area,String _tel,String _signid) {   
        String path = "https://az.backend-host.example/index.php/Outrange/add";     
        String result = null;  
      
        try {  
            HttpPost httpPost = new HttpPost(path);  
            List<NameValuePair> params = new ArrayList<NameValuePair>();  
            params.add(new BasicNameValuePair("act", "register"));  
            params.add(new BasicNameValuePair("name", _name));  
            params.add(new BasicNameValuePair("company", _name));  
            params.add(new BasicNameValuePair("area", _area));  
            params.add(new BasicNameValuePair("tel", _tel));
            params.add(new BasicNameValuePair("bran_id", "https://www.api-host.example/api/"));
            params.add(new BasicNameValuePair("signid", _signid));  
            HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");   
            httpPost.setEntity(entity);   
            HttpClient httpClient = new DefaultHttpClient();  
            HttpResponse httpResp = httpClient.execute(httpPost);
              
            if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {  
                result = EntityUtils.toString(httpResp.getEntity(), "UTF-8");  
                Log.i("内容","HttpPost方式请求成功，返回数据如下：");  
                Log.i("内容", result);  
            } else {  
                Log.i("内容","HttpPost方式请求失败"); 
            }  
        } catch (Exception e) {  
        }  
        
        return result;  
    }  
    
    
    /**
     * Sends exactly the same endpoint and fields as getmsg, with the same logging and null rules.
     */
    public static String requestByHttpPost(String _signid) {  
          
        String path = "https://az.backend-host.example/index.php/Outrange/getmsg";     
        String result = null;  
      
        try {  
            HttpPost httpPost = new HttpPost(path);  
            List<NameValuePair> params = new ArrayList<NameValuePair>();  
            params.add(new BasicNameValuePair("bran_id", "https://www.api-host.example/api/"));  
            params.add(new BasicNameValuePair("signid", _signid));
            HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");   
            httpPost.setEntity(entity);  
  
            HttpClient httpClient = new DefaultHttpClient();  
            HttpResponse httpResp = httpClient.execute(httpPost);    
            if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {  
                result = EntityUtils.toString(httpResp.getEntity(), "UTF-8");  
                Log.i("内容","HttpPost方式请求成功，返回数据如下：");  
                Log.i("内容", result);  
            } else {  
                Log.i("内容","HttpPost方式请求失败"); 
            }  
        } catch (Exception e) {  
        }  
        
        return result;  
    }  
}
