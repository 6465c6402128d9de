/*
 * Splash screen that either runs first-time setup or passes straight through to Welcome2. A posted
 * runnable reads the content area's top offset and hands it to layouthandler on the UI thread,
 * which builds handler and starts a worker thread. On first run (flag 0 in the "setting"
 * preferences) the worker downloads the exhibitor list, stores each record in the PointMessage
 * table, decodes the five maps into ImageTemp and sets flag to 1; later runs only decode the maps.
 * The worker reports through handler: arg1 1 saves the offset and moves on, and arg1 2 shows a
 * no-network dialog.
 */
package com.ty.BICES;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class Welcome extends Activity
{
	private AbsoluteLayout layout;
	private Handler handler,layouthandler;
	/**
	 * Read and written from both the UI thread and the worker thread; holds flag and TitleHeight.
	 */
	private SharedPreferences preferences;
	//首次运行标志位
	private int flag = 0;
	//获得状态栏高度
	private int titleheight = 0;
	//展台位置数据
	private static Vector<Float> PointX = new Vector<Float>(),PointY = new Vector<Float>();
	//展台数据库
	private PointMessage pointmessage;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		//获得SharedPreferences
		preferences = getSharedPreferences("setting", Context.MODE_PRIVATE);
		//加载数据库
		pointmessage = new PointMessage(this, "PointMessage.db", null, 1);
		//取出首次运行标志位
		flag = preferences.getInt("flag", 0);
		//获得组件
		layout = (AbsoluteLayout)this.findViewById(R.id.layout);
		// Only the first run, which waits on a download, gets the message and the spinner; later
		// runs show the bare welcome layout.
		if(flag == 0)
		{
			//设置文字
			TextView text = new TextView(this);
			text.setText("正在为您初始化数据...");
			text.setGravity(Gravity.CENTER_HORIZONTAL);
			//设置进度条
			ProgressBar progress = new ProgressBar(this);
			
			//拿出屏幕高宽
			int width = this.getWindowManager().getDefaultDisplay().getWidth();
			// On a 480x800 screen the text spans 480x40 at y 560, and the spinner is 60x60 at x
			// 215 (240 - 25), y 604.
			int height = this.getWindowManager().getDefaultDisplay().getHeight();
			//设置文字布局参数
			AbsoluteLayout.LayoutParams localLayoutParams = new AbsoluteLayout.LayoutParams(
			          width, 40, 0, (int)(height*0.70));
			//设置进度条布局参数
			AbsoluteLayout.LayoutParams localLayoutParams1 = new AbsoluteLayout.LayoutParams(
			          width/8, width/8, width/2-25, (int)(height*0.755));
			//加载
			layout.addView(text, localLayoutParams);
			layout.addView(progress, localLayoutParams1);

		}
		try {
			// post queues the runnable on the UI thread, so it runs only after onCreate returns;
			// by then layouthandler, assigned further down, is no longer null.
			layout.post(new Runnable(){	
				public void run() {
					Message msg = layouthandler.obtainMessage();
							msg.arg1=viewInited();			
					layouthandler.sendMessage(msg);	
				}				
			});	
       }catch (Exception e){
	     e.printStackTrace();
        }
        layouthandler = new Handler() 
       {
    	   public void handleMessage(Message msg) 
    	   {
    		   //状态栏高度
    		   final int TitleHeight = msg.arg1;
    		   // Created inside layouthandler, so it runs on the UI thread and captures
    		   // TitleHeight; it is assigned before the worker starts, so the worker never sees it
    		   // null.
    		   handler = new Handler() 
    		   {
    	           public void handleMessage(Message msg) 
    	           {
    	               // Success path: the offset is saved under "TitleHeight", and finish keeps
    	               // Welcome off the back stack once Welcome2 opens.
    	               if (msg.arg1 == 1) 
    	               {
    	            	   //保存状态栏高度
    	            	   preferences.edit().putInt("TitleHeight", TitleHeight).commit();
        	       		   //页面间跳转代码
        	       		   Intent intent = new Intent();
        	       		   intent.setClass(Welcome.this, Welcome2.class);
        	       		   startActivity(intent);
        	       		   Welcome.this.finish();
    	               }
    	               else if (msg.arg1 == 2) 
    	               {
    	        		   // Download failed; flag stays 0, so the next launch repeats the
    	        		   // first-run setup.
    	        		   new AlertDialog.Builder(Welcome.this)
    	        		   .setTitle("提示")  
    	            	    .setMessage("目前无法联网，请稍后重试")  
    	            	    .setPositiveButton("确定", new DialogInterface.OnClickListener()
    	            	    {
								public void onClick(DialogInterface dialog, int which) 
								{
									Welcome.this.finish();
								}
    	            	    })  
    	            	    .show(); 
    	               }
    	           }
    	       };
    	       //发送POST进程代码
    	       new Thread()
    	       {
    	    	   public void run()
    	       	 { 
    	    		   //检测是否第一次运行，第一次则载入展台数据，把图片读入内存
    	    		   if(flag == 0)
    	    		   {
    	    			   // Runs on this worker thread because postExhibitors blocks on the network
    	    			   // for up to 10 seconds per timeout.
    	    			   String result = postExhibitors();
    	    			   Log.d("result", "result:"+result);
    	    			   // An empty result covers a non-200 status, an exception such as a
    	    			   // timeout, and an empty body.
    	    			   if(!result.equals(""))
    	    			   {
    	    				   // String.replace is literal, but split takes a regex in which $ is
    	    				   // special, so $ becomes ## first; "A$B##C" turns into "A##B##C" and
    	    				   // splits into A, B and C, with trailing empty pieces dropped.
    	    				   String Temp[] = result.replace("$", "##").split("##");
    	    				   new GB2Alpha();
    	    				   //逐个展商分解
    	    				   for(int i=0;i<Temp.length;i++)
    	    				   {
    	    					   Log.d("展商数", "展商数"+Temp.length);
    	    					   // Same approach for |, which as a regex would split between
    	    					   // every character; each record must have at least eight fields
    	    					   // because data[7] is read.
    	    					   String data[] = Temp[i].replace("|", "@@").split("@@");
    	    					   // A record with fewer fields throws on the array index, and the
    	    					   // catch skips that record so the loop carries on.
    	    					   try
    	    					   {
    	    						   //获取写数据库
    	    						   SQLiteDatabase dbw = pointmessage.getWritableDatabase();		   
    		    					   ContentValues values = new ContentValues();
    		    					   //逐一存储
    		    					   values.put("B_ID", data[0]);
    		    					   values.put("B_Map_Pri", data[1]);
    		    					   values.put("B_Map_X", data[2]);
    		    					   values.put("B_Map_Y", data[3]);
    		    					   values.put("B_Name", data[4]);
    		    					   values.put("B_Pos", data[5]);
    		    					   values.put("B_Type", data[6]);
    		    					   values.put("B_Alphabet", data[6]);
    		    					   values.put("B_Pro", data[7]);
    		    					   //存储
    		    					   dbw.insert("PointMessage", "id", values);  
    		    					   dbw.close();
    	    					   }
    	    					   catch (Exception e)
    	    					   {
    	    						   e.printStackTrace();
    	    					   }
    	    				   }
    	    				   //读图给内存
    	    				   ImageTemp.map1 = BitmapFactory.decodeResource(Welcome.this.getResources(),R.drawable.map1);
    	    				   // The bitmaps are decoded into ImageTemp's process-wide static
    	    				   // fields only after a successful download.
    	    				   ImageTemp.map2 = BitmapFactory.decodeResource(Welcome.this.getResources(),R.drawable.map2);
    	    				   ImageTemp.map3 = BitmapFactory.decodeResource(Welcome.this.getResources(),R.drawable.map3);
    	    				   ImageTemp.map4 = BitmapFactory.decodeResource(Welcome.this.getResources(),R.drawable.map4);
    	    				   ImageTemp.map5 = BitmapFactory.decodeResource(Welcome.this.getResources(),R.drawable.map5);
    		    			   //修改首次运行标志位
    		    			   preferences.edit().putInt("flag", 1).commit();
    		    			   //进行下一页面
    		    	           Message msg = handler.obtainMessage();
    		    	           // The flag is committed before this message is sent, so any later
    		    	           // launch takes the fast path even if Welcome2 never opens.
    		    	           msg.arg1 = 1;
    		    	           handler.sendMessage(msg); 
    	    			   }
    	    			   //无法连接联网
    	    			   else
    	    			   {
    	    				   // arg1 2 makes handler show the retry dialog; the maps are not
    	    				   // decoded on this path.
    	    				   Message msg = handler.obtainMessage();
 	    		    	       msg.arg1 = 2;
 	    		    	       handler.sendMessage(msg); 
    	    			   }
    	    		   }
    	    		   //不是第一次运行，直接进入下一页面
    	    		   else
    	    		   {
    		    			//读取预存的五张地图到内存
		    	    		ImageTemp.map1 = BitmapFactory.decodeResource(Welcome.this.getResources(),R.drawable.map1);
		    	    		ImageTemp.map2 = BitmapFactory.decodeResource(Welcome.this.getResources(),R.drawable.map2);
		    	    		ImageTemp.map3 = BitmapFactory.decodeResource(Welcome.this.getResources(),R.drawable.map3);
		    	    		ImageTemp.map4 = BitmapFactory.decodeResource(Welcome.this.getResources(),R.drawable.map4);
		    	    		ImageTemp.map5 = BitmapFactory.decodeResource(Welcome.this.getResources(),R.drawable.map5);
    		    			// The pause keeps the splash visible for about 1.5 seconds; if the
    		    			// thread is interrupted, no message is sent and the screen stays open.
    		    			try
    		    	       {
    		    	           sleep(1500);
    		    	           Message msg = handler.obtainMessage();
    		    	           msg.arg1 = 1;
    		    	           handler.sendMessage(msg);
    		    	       }
    		    	       catch (InterruptedException e) 
    		    	       {
    		    	    	   e.printStackTrace();
    		    	       }
    	    		   }
    	    		   
    	           }
    	       }.start();
    	   }
       };
	}
	// POST提交函数，获取展商数据
	private String postExhibitors() 
	{
		// Stays empty unless the server answers 200, so the caller treats "" as failure.
		String result = "";
		// 获取链接地址
		// Posts to HttpUrl1 with an empty form body; the server gets no parameters.
		String httpurl = UrlMessage.getHttpUrl1();
		// The timeouts take effect only because these params are passed to the DefaultHttpClient
		// constructor below.
		BasicHttpParams httpParameters = new BasicHttpParams();
		// 设置请求超时10秒钟
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000); 
		// 设置等待数据超时10秒钟
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);	
		//初始化数据
		HttpPost httpRequest = new HttpPost(httpurl);
		//准备POST参数
		List<NameValuePair> params = new ArrayList<NameValuePair>();		
		// Any exception inside the try, from encoding to a timeout, reaches the catch and gives an
		// empty result.
		try 
		{
			// 把POST参数写入到链接中
			HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
			httpRequest.setEntity(entity);
			// 链接
			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			// 获取返回信息
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 如果收发顺利
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) 
			{
				// 获取返回数据
				result = EntityUtils.toString(httpResponse.getEntity());
			}	
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			result = "";
		}
		return result;
	}
	//获取内容区域顶部位置（即状态栏高度）
	  private int viewInited() { 
		// The content frame's top edge within its parent is sent as arg1 and later saved as
		// TitleHeight.
		int contentViewTop = 
		  getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
		Log.v("test", "=-init-contentViewTop="+contentViewTop); 
		return contentViewTop; 
	  }
}
