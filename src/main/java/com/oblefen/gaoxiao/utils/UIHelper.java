/*
 * Builds explicit intents that open the app's screens, the system app-details page and the splash
 * ad service, putting each screen's arguments in as string-keyed extras. Most launchers start only
 * when the context is non-null; the few without that check need a non-null context from the
 * caller. Only the settings launcher adds FLAG_ACTIVITY_NEW_TASK, so the others expect a context
 * that may start activities without it, such as an Activity.
 */
package com.oblefen.gaoxiao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.oblefen.gaoxiao.activity.AccountBindActivity;
import com.oblefen.gaoxiao.activity.AppAboutActivity;
import com.oblefen.gaoxiao.activity.CollectionActivity;
import com.oblefen.gaoxiao.activity.CommendAboutActivity;
import com.oblefen.gaoxiao.activity.ContentDetailActivity;
import com.oblefen.gaoxiao.activity.FeedBackActivity;
import com.oblefen.gaoxiao.activity.FullScreenActivity;
import com.oblefen.gaoxiao.activity.HomeActivity;
import com.oblefen.gaoxiao.activity.LoginActivity;
import com.oblefen.gaoxiao.activity.LoginWithAccount;
import com.oblefen.gaoxiao.activity.MyAccountActivity;
import com.oblefen.gaoxiao.activity.MyCommentsActivity;
import com.oblefen.gaoxiao.activity.MyInfoActivity;
import com.oblefen.gaoxiao.activity.MyMsgActivity;
import com.oblefen.gaoxiao.activity.RegisterActivity;
import com.oblefen.gaoxiao.activity.ResetPwdActivity;
import com.oblefen.gaoxiao.activity.SettingActivity;
import com.oblefen.gaoxiao.activity.StartLogoActivity;
import com.oblefen.gaoxiao.activity.VideoDetailActivity;
import com.oblefen.gaoxiao.activity.WebActivity;
import com.oblefen.gaoxiao.module.ServerReturnModel;
import com.oblefen.gaoxiao.service.SplashAdService;

import java.io.Serializable;
import java.util.List;

public class UIHelper {

	/**
	 * Same pattern as most launchers below: build an explicit intent for the target class, then
	 * start it only when the context is non-null.
	 */
	public static void startMyAccountActivity(Context context){
		Intent intent = new Intent(context, MyAccountActivity.class);
		if(context != null){
			context.startActivity(intent);
		}
	}
	
	public static void startLoginActivity(Context context){
		Intent intent = new Intent(context, LoginActivity.class);
		if(context != null){
			context.startActivity(intent);
		}
	}
	
	public static void startRegisterActivity(Context context){
		Intent intent = new Intent(context, RegisterActivity.class);
		if(context != null){
			context.startActivity(intent);
		}
	}

    /**
     * Unlike its neighbours, this one starts the activity without a null check, so callers must
     * pass a non-null context.
     */
    public static void startLoginWithAccount(Context context) {
        Intent intent = new Intent(context, LoginWithAccount.class);
        context.startActivity(intent);
    }
	
	public static void startMyMsgActivity(Context context){
		Intent intent = new Intent(context, MyMsgActivity.class);
		if(context != null){
			context.startActivity(intent);
		}
	}
	
	public static void startCollectionActivity(Context context){
		Intent intent = new Intent(context, CollectionActivity.class);
		if(context != null){
			context.startActivity(intent);
		}
	}

	public static void startMyCommectsActivity(Context context){
		Intent intent = new Intent(context, MyCommentsActivity.class);
		if(context != null){
			context.startActivity(intent);
		}
	}
	
	public static void startSettingActivity(Context context){
		Intent intent = new Intent(context, SettingActivity.class);
		if(context != null){
			context.startActivity(intent);
		}
	}
	
	public static void startMyInfoActivity(Context context){
		Intent intent = new Intent(context, MyInfoActivity.class);
		if(context != null){
			context.startActivity(intent);
		}
	}
	
	/**
	 * Opens the system details page for this app, identified by a package: URI built from the
	 * context's own package name.
	 */
	public static void startAppDetailSettingIntent(final Context context){		
		 Intent localIntent = new Intent();  
	        // NEW_TASK lets this launch work from a non-Activity context such as the application.
	        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	        // Below GINGERBREAD, the intent gets neither action nor data.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {  
	            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");  
	            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));  
	        } 
	        if(context != null){
				context.startActivity(localIntent);
			}
	}

	public static void startFeedBackActivity(Context context) {
		Intent feedBackIntent = new Intent(context,FeedBackActivity.class);
		if(context != null){
			context.startActivity(feedBackIntent);
		}
	}
	
	public static void startAccountBindActivity(Context context){
		Intent intent = new Intent(context, AccountBindActivity.class);
		if(context != null){
			context.startActivity(intent);
		}
	}
	
	/**
	 * 跳转到视频详情页面
	 */
	public static void startVideoDetailActivity(Context context,String id,String category,boolean isComment){
		// Uses its own video_ keys rather than the detail_ keys of startContentDetailActivity, and
		// starts without a null check, so the context must be non-null.
		Intent intent = new Intent(context, VideoDetailActivity.class);
		intent.putExtra("video_category", category);
		intent.putExtra("video_id", id);
		intent.putExtra("video_iscomment", isComment);
		context.startActivity(intent);
	}
	
	/**
	 * 跳转到内容详情页面，同时传入列表数据
	 */
	public static void startContentDetailActivity(Context context,int position,String category,List<ServerReturnModel.ModelData> allDatas,boolean isComment){
		// Passes the whole list together with the tapped item's position within it.
		Intent intent = new Intent(context, ContentDetailActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("detail_category", category);
		intent.putExtra("detail_iscomment", isComment);
		// The cast requires a list type that is Serializable, such as ArrayList, and each
		// ModelData must be serializable too, or the cast or the intent's marshalling fails.
		intent.putExtra("all_datas", (Serializable)allDatas);
		if(context != null){
			context.startActivity(intent);
		}
	}
	
	/**
	 * Starts the splash screen with no extras and no null check, so the context must be non-null.
	 */
	public static void showSplashActivity(Context context){
		Intent intent = new Intent();
		intent.setClass(context, StartLogoActivity.class);
		context.startActivity(intent);
	}
	
	public static void showHome(Activity context){
		Intent intent = new Intent(context,
				HomeActivity.class);
		// finish() removes the calling screen from the back stack, so Back from the home screen
		// does not return to it.
		context.startActivity(intent);
		if (context != null) {
			context.finish();
		}
	}
	
	/**
	 * 启动启动页广告服务
	 */
	public static void startAdService(final Context mContext) {
		// Starts SplashAdService as a started service rather than an activity.
		Intent intent = new Intent();
		intent.setClass(mContext, SplashAdService.class);
		if (mContext != null) {
			mContext.startService(intent);
		}
	}
	
	/**
	 * 重设密码
	 */
	public static void startResetPwdActivity(final Context mContext) {
		Intent intent = new Intent();
		intent.setClass(mContext, ResetPwdActivity.class);
		if (mContext != null) {
			mContext.startActivity(intent);
		}
	}
	
	/**
	 * 查看图片或者默认播放gif
	 */
	public static void startFullScreenActivity(Context context,String url,String gifUrl,String title,int width,int height){
		// url and gifUrl travel under separate keys, and the picture's width and height go in as
		// int extras.
		Intent intent = new Intent();
		intent.setClass(context, FullScreenActivity.class);
		intent.putExtra("url_tag", url);
		intent.putExtra("url_gif_tag", gifUrl);
		intent.putExtra("pic_title", title) ;
		intent.putExtra("pic_width", width) ;
		intent.putExtra("pic_height", height) ;
		if (context != null) {
			context.startActivity(intent);
		}
	}
	
	/**
	 * 启动关于页面
	 */
	public static void startAppAboutActivity(final Context context){
        Intent intent = new Intent();
        intent.setClass(context, AppAboutActivity.class);
        if (context != null) {
            context.startActivity(intent);
        }
	}
	
	/**
	 * 启动web页面
	 */
    public static void startWebActivity(final Context context,String url,String title,boolean needFullScreen){
        // Carries the full-screen flag on top of what startH5Activity passes.
        Intent intent = new Intent(context,WebActivity.class); 
        intent.putExtra("web_url", url);
        // The web page takes its title under "pic_title", the same key as the full-screen page.
        intent.putExtra("need_fullscreen", needFullScreen);
        intent.putExtra("pic_title", title);
        if (context != null) {
            context.startActivity(intent);
        }
    }
    
    /**
     * 启动网页的页面
     */
    public static void startH5Activity(final Context context,String url,String title){
        // Same screen and keys as startWebActivity but with no need_fullscreen extra, so the web
        // screen receives no value under that key.
        Intent intent = new Intent(context,WebActivity.class); 
        intent.putExtra("web_url", url);
        intent.putExtra("pic_title", title);
        if (context != null) {
            context.startActivity(intent);
        }
    }
    
    /**
     * 根据id查看相关评论
     */
    public static void startCommendAboutActivity(Context context,String id){
        // The id travels under the plain key "id".
        Intent intent = new Intent(context,CommendAboutActivity.class);
        intent.putExtra("id", id);
        if (context != null) {
            context.startActivity(intent);
        }
    }
}
