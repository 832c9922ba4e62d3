/*
 * Shows the signed-in user's account page. It reads the account, token and ID card from shared
 * preferences to show masked values, then fetches the profile to load the avatar. Tapping the
 * avatar offers camera or gallery; the image goes through the system cropper and is uploaded.
 * Tapping the code row fetches a QR image shown in a popup. Each request runs on its own thread
 * and posts a Message to mHandler, which parses the JSON with Gson on the main thread and updates
 * views through ImageLoader.
 */
package com.quavirex.haoyi.activity.homepage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.AuthenticationActivity;
import com.quavirex.haoyi.activity.my.MyActivity;
import com.quavirex.haoyi.activity.my.MyLoginActivity;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.base.CircleImageView;
import com.quavirex.haoyi.node.HomeHeadNode;
import com.quavirex.haoyi.node.HomeheadtopNode;
import com.quavirex.haoyi.node.MainhomeNode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.util.BitmapUtil;
import com.quavirex.haoyi.util.DownloadManager;
import com.quavirex.haoyi.util.HomeUploadPow;
import com.quavirex.haoyi.util.ToastUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Account screen: avatar, masked phone and ID card, invite-code QR popup, version check and
 * logout. Network calls run on worker threads and report back through mHandler with what = 0
 * (avatar upload), 1 (QR code) or 2 (profile).
 */
@SuppressLint("SimpleDateFormat")
public class HomeHeadActivity extends Activity implements OnClickListener
{

	/**
	 * Logout confirmation popup, created lazily by initPopupMenu and reused afterwards.
	 */
	private PopupWindow popupMenu;
	private ImageView ImgV;
	private CircleImageView mImgPortrait;// 头像
	private RelativeLayout relative_exit;
	private RelativeLayout relative_Version;
	private RelativeLayout rela_authentica;
	private ImageView mImageBack;
	private TextView mtetTitle;
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	private String temppath;
	/**
	 * Target Uri handed to the camera; onActivityResult passes this same Uri to the cropper after
	 * capture, so it must survive until the result arrives.
	 */
	private Uri tempuri;
	private File tempFile;
	/**
	 * Cropped avatar bitmap; setPicToView sets it before upload compresses it.
	 */
	private Bitmap photo;
	private Bitmap mphoto;
	private File finalfile;
	private int createnum = 0;
	private ImageLoader mImageLoader;
	/**
	 * Request codes that onActivityResult switches on to tell the camera, gallery and crop results
	 * apart.
	 */
	private static final int CAMERA_WITH_DATA = 50;
	private static final int PHOTO_PICKED_WITH_DATA = 60;
	private static final int CUT_PHOTO = 70;
	private String url;
	private ProgressDialog mProgressDialog;// 数据提示
	private Context mContext;
	// 拍照后图片的路径
	private String picPath = null;
	private String mstrHead;
	private RelativeLayout mrela_code;
	private Button mbtnyam;
	/**
	 * QR popup, created lazily by initPopupMeCode; building it is also what creates mImgEwm.
	 */
	private PopupWindow mpopupMenu;
	private TextView mtelephone;
	private TextView mtetAuthentication;
	private String mstrTelephone;
	private ImageView mImgEwm;
	private DisplayImageOptions options;
	private String fileName;
	private TextView mtet_vis;
	/**
	 * Camera captures and cropped avatars are written here; the path is resolved once, when the
	 * class loads, from the external storage root.
	 */
	private static final File PHOTO_DIR = new File(
	        Environment.getExternalStorageDirectory() + "/dotOrderImage");
	/** 图片缓存路径 */
	public static String IMAGE_CACHE_PATH = "imageloader/Cache";
	/**
	 * Recreated on every avatar tap and dismissed by itemsOnClick before it acts on the chosen
	 * button.
	 */
	HomeUploadPow menuWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_homepage_head);
		mContext = this;
		// Preferences must be in place before initView, which reads the account, token and ID card
		// from them.
		mSharedPreferences = GlobApplication.getInstance()
		        .getSharedPreferences();
		initView();
		mImageLoader = ImageLoader.getInstance();
		// initView has already started the profile request, but its reply reaches mHandler on the
		// main thread only after onCreate returns, so the loader is configured before MsgFindPic
		// uses it.
		initImageLoader();
	}

	/**
	 * 初始化imageloader options
	 */
	private void initImageLoader()
	{
		// Disk cache lives in the app's own cache directory under IMAGE_CACHE_PATH.
		File cacheDir = StorageUtils.getOwnCacheDirectory(
		        getApplicationContext(), IMAGE_CACHE_PATH);
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		        .cacheInMemory(true).cacheOnDisc(true)
		        .build();
		// Memory cache is an LRU capped at 12 MB (12 * 1024 * 1024 = 12,582,912 bytes). LIFO
		// processing loads the most recently requested image first, and workers run at
		// NORM_PRIORITY - 2, which is 3.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
		        this).defaultDisplayImageOptions(defaultOptions)
		        .memoryCache(new LruMemoryCache(12 * 1024 * 1024))
		        .memoryCacheSize(12 * 1024 * 1024)
		        .discCacheSize(32 * 1024 * 1024).discCacheFileCount(100)
		        .discCache(new UnlimitedDiscCache(cacheDir)) // 自定义缓存路径
		        .threadPriority(Thread.NORM_PRIORITY - 2)
		        .tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	private void initView()
	{
		mImageBack = (ImageView) findViewById(R.id.img_topBack);
		mImageBack.setOnClickListener(this);
		mtetTitle = (TextView) findViewById(R.id.tet_topTitle);
		mtetTitle.setText(getString(R.string.home_head_zhanghuo));
		mImgPortrait = (CircleImageView) findViewById(R.id.imgeback_portrait);
		
		mImgPortrait.setOnClickListener(this);

		relative_exit = (RelativeLayout) findViewById(R.id.relative_exit);
		relative_exit.setOnClickListener(this);

		relative_Version = (RelativeLayout) findViewById(R.id.relative_Version);
		relative_Version.setOnClickListener(this);

		rela_authentica = (RelativeLayout) findViewById(R.id.rela_authentica);
		rela_authentica.setOnClickListener(this);

		mrela_code = (RelativeLayout) findViewById(R.id.rela_code);
		mrela_code.setOnClickListener(this);

		mtelephone = (TextView) findViewById(R.id.Telephone);
		mtetAuthentication = (TextView) findViewById(R.id.text_yrezheng);
		// 取出手机号
		String Mem_account = mSharedPreferences.getString("mem_account", "");
		// 取出Token
		String TOKEN = mSharedPreferences.getString("token", "");
		// 是否认证
		String MEM_IDCARD = mSharedPreferences.getString("mem_idcard", "");
		// Both tests check for an empty string, so masking runs only when an ID card is stored. It
		// keeps the first three and last four characters around eight asterisks and needs at least
		// four characters, or substring throws.
		if (!"".equals(MEM_IDCARD) && !MEM_IDCARD.equals(""))
		{
			String mSrtid = MEM_IDCARD.substring(0, 3);
			String mSrtDatail = MEM_IDCARD.substring(
			        MEM_IDCARD.length() - 4, MEM_IDCARD.length());
			String mstrMemIdcard = mSrtid + "********" + mSrtDatail;
			mtetAuthentication.setText(mstrMemIdcard);
			mtetAuthentication.setTextColor(Color.parseColor("#57b2eb"));
		}
		else
		{
			mtetAuthentication.setText("未认证");
		}

		// 为手机号赋值
		if (!"".equals(Mem_account))
		{
			// Same masking with four asterisks: an 11-digit account such as 12345678901 shows as
			// 123****8901.
			String mSrtid = Mem_account.substring(0, 3);
			String mSrtDatail = Mem_account
			        .substring(Mem_account.length() - 4, Mem_account.length());
			mstrTelephone = mSrtid + "****" + mSrtDatail;
			mtelephone.setText(mstrTelephone);
		}
		// The profile request, and with it the avatar, runs only when both account and token are
		// stored. The loading indicator shown here is hidden on every path of mHandler's case 2.
		if (!"".equals(Mem_account) && !"".equals(TOKEN))
		{
			ToastUtil.refreshText(R.layout.prodig_log, R.drawable.loading_01,
			        this);
			HonmepageHead(Mem_account, TOKEN);
		}
		// 下载图片
		fileName = Environment.getExternalStorageDirectory().getAbsolutePath()
		        + File.separator
		        + "好易投"
		        + File.separator
		        + "downloads"
		        + File.separator + mstrHead;
	}

	/**
	 * Runs the profile request on a new thread and posts its raw reply, possibly null, to mHandler
	 * as what 2.
	 */
	void HonmepageHead(final String mstrAccount, final String mstrToken)
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				String strRet = RequestNode.HonmepageHeadRequest(mstrAccount,
				        mstrToken);
				Message message = new Message();
				message.what = 2;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.img_topBack:
			// mstrThouxiang set to "1" makes back return to MyActivity. It is reset here, so a
			// later back press goes to HomePageActivity instead.
			if (UserInfoManager.getInstance().mstrThouxiang.equals("1"))
			{
				UserInfoManager.getInstance().mstrThouxiang = "";
				startActivity(new Intent(mContext, MyActivity.class));
				finish();

			}
			else
			{
				startActivity(new Intent(mContext, HomePageActivity.class));
				finish();
			}
			break;
		case R.id.imgeback_portrait:
			// Anchored to the R.id.admin view at the bottom of the screen; itemsOnClick handles
			// its buttons.
			menuWindow = new HomeUploadPow(HomeHeadActivity.this,
			        itemsOnClick);
			// 设置layout在PopupWindow中显示的位置
			menuWindow.showAtLocation((View) HomeHeadActivity.this
			        .findViewById(R.id.admin), Gravity.BOTTOM
			        | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.rela_authentica:
			// 实名认证
			String MEM_IDCARD = mSharedPreferences.getString("mem_idcard", "");
			// Both operands test for an empty ID card, so AuthenticationActivity opens only for
			// users without one; otherwise the click does nothing.
			if (""
			        .equals(MEM_IDCARD) & MEM_IDCARD.equals(""))
			{

				startActivity(new Intent(mContext,
				        AuthenticationActivity.class));

			}
			else
			{

				return;

			}

			break;
		case R.id.rela_code:
			String Mem_account = mSharedPreferences
			        .getString("mem_account", "");
			// 取出Token
			String TOKEN = mSharedPreferences.getString("token", "");
			// No QR request is made without a stored account and token, so the click is silently
			// ignored when logged out.
			if (!"".equals(Mem_account) && !"".equals(TOKEN))
			{
				HonmeMyLogoCode(Mem_account, TOKEN);
			}
			break;
		case R.id.relative_Version:
			UserInfoManager.getInstance().mstIsAccord = "";
			DownloadManager downManger = new DownloadManager(this, true);
			downManger.checkDownload();

			break;
		case R.id.relative_exit:
			initPopupMenu();
			break;
		default:
			break;

		}
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Dismissed first, so the popup is gone whichever button was pressed.
			menuWindow.dismiss();
			switch (v.getId())
			{
			case R.id.btn_take_photo:
				// 拍照
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				if (!PHOTO_DIR.exists())
				{
					PHOTO_DIR.mkdirs();// 创建照片的存储目录
				}
				// A new timestamped file is created before the camera starts. Its Uri goes in
				// EXTRA_OUTPUT so the camera writes the full image there, and tempuri keeps it for
				// the crop step.
				tempFile = new File(PHOTO_DIR, getPhotoFileName());

				if (!tempFile.exists())
				{
					try
					{
						tempFile.createNewFile();
					} catch (IOException e)
					{
						e.printStackTrace();
					}

				}
				temppath = tempFile.getAbsolutePath();
				tempuri = Uri.fromFile(tempFile);
				// 指定调用相机拍照后照片的储存路径
				intent.putExtra(MediaStore.EXTRA_OUTPUT, tempuri);
				startActivityForResult(intent, CAMERA_WITH_DATA);
				break;
			case R.id.btn_pick_photo:
				// 从相册中选择
				Intent intent1 = new Intent(Intent.ACTION_PICK, null);
				// Picking from the MediaStore image collection returns a content Uri in the
				// result's data, which onActivityResult passes to the cropper.
				intent1.setDataAndType(
				        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				        "image/*");
				startActivityForResult(intent1, PHOTO_PICKED_WITH_DATA);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds "IMG_" plus yyyyMMdd_HHmmss plus ".jpg"; the quotes keep IMG literal. Names resolve
	 * only to the second, so two calls within one second give the same name.
	 */
	private String getPhotoFileName()
	{
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
		        "'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	protected void onResume()
	{
		System.out.println("onResume");
		super.onResume();
	}

	/**
	 * Expects the crop result: with return-data set, the cropped 200x200 bitmap arrives as the
	 * "data" extra. It is saved to a fresh file in PHOTO_DIR, and that file is what upload sends.
	 */
	private void setPicToView(Intent picdata)
	{

		Bundle extras = picdata.getExtras();
		if (extras != null)
		{
			photo = extras.getParcelable("data");

			finalfile = new File(PHOTO_DIR, getPhotoFileName());

			BitmapUtil.saveImg(photo, finalfile);

			url = finalfile.getPath();
			mphoto = photo;

			upload();

		}
	}

	public void upload()
	{

		try
		{
			// 将图片转换为二进制数据，待发送
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			byte[] picData = out.toByteArray();
			Base64.encode(picData, Base64.DEFAULT);

			// The request carries the account and token, read again from preferences, plus the
			// finalfile saved by setPicToView.
			Map<String, String> param = new HashMap<String, String>();

			String Mem_account = mSharedPreferences.getString("mem_account",
			        "");
			// 取出Token
			String TOKEN = mSharedPreferences.getString("token", "");

			param.put("mem_account", Mem_account);
			param.put("mem_token", TOKEN);

			// This loading indicator is hidden on every path of mHandler's case 0.
			ToastUtil.refreshText(R.layout.prodig_log, R.drawable.loading_01,
			        this);
			HonmeMyLogopageHead(param, finalfile);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// 申请更换头像
	void HonmeMyLogopageHead(final Map<String, String> params,
	        final File strFiles)
	{
		// Posts the upload reply as what 0; mHandler reads mem_headpic_path from it to refresh the
		// avatar.
		new Thread(new Runnable()
		{
			public void run()
			{
				String strRet = RequestNode.HonmepageMylogoFileRequest(
				        params, strFiles);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	// 弹出二维码页面
	void HonmeMyLogoCode(final String mstrAccount, final String mstrToken)
	{
		// Posts the QR reply as what 1; unlike the other two requests, no loading indicator is
		// shown first.
		new Thread(new Runnable()
		{
			public void run()
			{
				String strRet = RequestNode.HonmepageMyCodeRequest(mstrAccount,
				        mstrToken);
				Message message = new Message();
				message.what = 1;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	protected void FindImageUrl(String mstrImage)
	{
		try
		{
			// mImgEwm exists only after initPopupMeCode has inflated the popup. The catch absorbs
			// load failures, leaving the popup without an image.
			mImageLoader.displayImage(mstrImage.toString(),
			        mImgEwm, options);
			mImgEwm.setScaleType(ImageView.ScaleType.CENTER_CROP);

		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * touch views. Each case follows the same path. A null reply means a network failure, and an
	 * empty reply or unparsable JSON means a failed request. A parsed code other than 200 shows
	 * the server's message.
	 */
	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 0:
				if (msg.obj == null)
				{
					Toast.makeText(mContext, "网络异常！", Toast.LENGTH_SHORT).show();
					ToastUtil.offRefresh();
					break;
				}
				if (!msg.obj.equals(""))
				{
					// 返回Json格式 转换工具类
					Gson gson = new Gson();
					String result = msg.obj.toString();
					HomeheadtopNode mHomeheadtopNode;
					try
					{
						mHomeheadtopNode = gson.fromJson(result,
						        HomeheadtopNode.class);
					} catch (JsonSyntaxException e)
					{
						Toast.makeText(mContext, "请求失败！", Toast.LENGTH_LONG).show();
						ToastUtil.offRefresh();
						break;
					}
					ToastUtil.offRefresh();
					// Code 200 with a non-null mem_headpic_path loads the new avatar from that
					// path; a null path leaves the current one.
					if (mHomeheadtopNode.getCode() == 200)
					{
						if (mHomeheadtopNode.getData()
						        .getMem_headpic_path() != null)
						{
							MsgFindPic(mHomeheadtopNode.getData()
							        .getMem_headpic_path());
						}
					}
					else
					{
						Toast.makeText(mContext,
						        mHomeheadtopNode.getMessage(),
						        Toast.LENGTH_LONG).show();
						break;
					}
				}
				else
				{
					// 吐吐司
					Toast.makeText(mContext, "请求失败！", Toast.LENGTH_LONG).show();
					ToastUtil.offRefresh();
				}
				break;
			case 1:
				if (msg.obj == null)
				{
					Toast.makeText(mContext, "网络异常！", Toast.LENGTH_SHORT).show();
					ToastUtil.offRefresh();
					break;
				}
				if (!msg.obj.equals(""))
				{
					// 返回Json格式 转换工具类
					Gson gson = new Gson();
					String result = msg.obj.toString();
					ToastUtil.offRefresh();
					MainhomeNode mMainhomeNode;
					try
					{
						mMainhomeNode = gson.fromJson(result, MainhomeNode.class);
					} catch (JsonSyntaxException e)
					{
						Toast.makeText(mContext, "请求失败！", Toast.LENGTH_LONG).show();
						break;
					}
					if (mMainhomeNode.getCode() == 200)
					{
						// The popup must be built first: it creates mImgEwm, which FindImageUrl
						// loads the QR image into.
						initPopupMeCode();
						FindImageUrl(mMainhomeNode.getData()
						        .getMem_ewm_path());
					}
					else
					{
						Toast.makeText(mContext,
						        mMainhomeNode.getMessage(), Toast.LENGTH_LONG)
						        .show();
						break;
					}
				}
				else
				{
					// 吐吐司
					Toast.makeText(mContext, "请求失败！", Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				if (msg.obj == null)
				{
					Toast.makeText(mContext, "网络异常！", Toast.LENGTH_SHORT).show();
					ToastUtil.offRefresh();
					break;
				}
				if (!msg.obj.equals(""))
				{
					// 返回Json格式 转换工具类
					Gson gson = new Gson();
					String result = msg.obj.toString();
					ToastUtil.offRefresh();
					HomeHeadNode mHeadhomeNode;
					try
					{
						mHeadhomeNode = gson.fromJson(result, HomeHeadNode.class);
					} catch (JsonSyntaxException e)
					{
						Toast.makeText(mContext, "请求失败！", Toast.LENGTH_LONG).show();
						break;
					}
					// Same handling as the upload reply, parsed through HomeHeadNode.
					if (mHeadhomeNode.getCode() == 200)
					{
						if (mHeadhomeNode.getData().getMem_headpic_path() != null)
						{
							MsgFindPic(mHeadhomeNode.getData()
							        .getMem_headpic_path());
						}
					}
					else
					{
						Toast.makeText(mContext,
						        mHeadhomeNode.getMessage(),
						        Toast.LENGTH_LONG).show();
						break;
					}
				}
				else
				{
					// 吐吐司
					Toast.makeText(mContext, "请求失败！", Toast.LENGTH_LONG).show();
					ToastUtil.offRefresh();
				}
				break;
			default:
				break;

			}
		}
	};

	/**
	 * ImageLoader loads asynchronously, so this returns before the avatar appears. When the
	 * options passed are null, the library falls back to the default options set in
	 * initImageLoader.
	 */
	protected void MsgFindPic(String str_url)
	{
		try
		{

			mImageLoader.displayImage(str_url, mImgPortrait,
			        options);
			mImgPortrait.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Launches the system crop action with a 1:1 aspect and a 200x200 output. return-data asks for
	 * the bitmap itself in the result, which setPicToView reads under CUT_PHOTO.
	 */
	public void startPhotoZoom(Uri uri)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CUT_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	        Intent data)
	{
		System.out.println("onActivityResult");
		// Chains the steps: a camera or gallery result goes to startPhotoZoom, and its crop result
		// goes to setPicToView and then upload.
		switch (requestCode)
		{
		// 拍照获取图片
		case CAMERA_WITH_DATA:
			Log.i("resultCode", resultCode + "");
			// Any code but RESULT_CANCELED sends the captured file at tempuri to the
			// cropper.
			if (resultCode != RESULT_CANCELED)
			{
				Log.i("createnum", createnum + "");
				startPhotoZoom(tempuri);
			}
			else
			{
				// Returns before super.onActivityResult, unlike every other path.
				return;
			}
			break;
		// 读取相册图片
		case PHOTO_PICKED_WITH_DATA:
			// A pick with no Uri, as when the user backs out, starts no crop.
			if (data != null && data.getData() != null)
			{
				startPhotoZoom(data.getData());
				System.out.println("data.getData()" + data.getData());
			}
			break;
		case CUT_PHOTO:
			// The crop result is used whenever data is present, without checking resultCode.
			if (data != null)
				setPicToView(data);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 退出选择框
	 */
	private void initPopupMenu()
	{

		// The popup and its listeners are built once and reused on later logout taps.
		if (popupMenu == null)
		{
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.activity_houyuan_set_tuichu,
			        null);

			TextView mtvv_tuichu = (TextView) v.findViewById(R.id.tvv_tuichu);
			mtvv_tuichu.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					// Each clear() drops every stored key at commit time, whatever its order
					// relative to the put. After the last commit, the store holds only
					// mem_headpic_path as an empty string.
					mEditor = mSharedPreferences.edit();
					mEditor.clear().putString("mem_account", "").commit();
					mEditor.clear().putString("mem_invite_code", "")
					        .commit();
					mEditor.clear().putString("mem_rz_status", "").commit();
					mEditor.clear().putString("token", "").commit();
					mEditor.clear().putString("register_time", "").commit();
					mEditor.clear().putString("mem_idcard", "").commit();
					mEditor.clear().putString("mem_realname", "")
					        .commit();
					mEditor.clear().putString("mem_bankcard", "")
					        .commit();
					mEditor.clear().putString("txpwd_status", "").commit();
					mEditor.clear()
					        .putString("mem_yesterday_profit", "").commit();
					mEditor.clear().putString("mem_ownedAssets", "")
					        .commit();
					mEditor.clear()
					        .putString("mem_privilegedAssets", "").commit();
					mEditor.clear()
					        .putString("mem_cumulative_profit", "").commit();
					mEditor.clear().putString("mem_assets", "").commit();
					mEditor.clear().putString("mem_count_bank", "")
					        .commit();
					mEditor.clear().putString("mem_headpic_path", "")
					        .commit();
					popupMenu.dismiss();
					// Only the "1" branch leads to MyLoginActivity. The "2" branch and the
					// fallback both open HomePageActivity, and every branch finishes this screen.
					if (UserInfoManager.getInstance().mstrMyID == "2")
					{
						startActivity(new Intent(mContext,
						        HomePageActivity.class));
						finish();
					}
					else if (UserInfoManager.getInstance().mstrMyID == "1")
					{
						startActivity(new Intent(mContext,
						        MyLoginActivity.class));
						finish();
					}
					else
					{
						startActivity(new Intent(mContext,
						        HomePageActivity.class));
						finish();
					}
				}
			});
			// 退出框的取消按钮
			TextView mbtn_quxiao = (TextView) v.findViewById(R.id.btn_quxiao);
			mbtn_quxiao.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					popupMenu.dismiss();
				}
			});

			// Sized to the full screen width and height and focusable, so it covers the screen and
			// takes key events.
			popupMenu = new PopupWindow(v, getApplicationContext()
			        .getResources().getDisplayMetrics().widthPixels,
			        getApplicationContext().getResources().getDisplayMetrics().heightPixels,
			        true);
		}
		// A background drawable is set so that outside touches can dismiss the popup; these
		// settings are reapplied on each show.
		popupMenu.setBackgroundDrawable(new BitmapDrawable());
		popupMenu.setFocusable(true);
		popupMenu.setOutsideTouchable(true);
		popupMenu.update();
		popupMenu.showAtLocation((View) HomeHeadActivity.this.findViewById(R.id.admin),
		        Gravity.BOTTOM, 0, 0);

		popupMenu.showAsDropDown(relative_exit);
	}

	/**
	 * 邀请码二维码框
	 */
	private void initPopupMeCode()
	{

		// Built once: the invite code on the button is read from preferences only at that point,
		// so a later change shows only after the activity is recreated.
		if (mpopupMenu == null)
		{
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.activity_home_code, null);
			mImgEwm = (ImageView) v
			        .findViewById(R.id.imageview_code);
			mbtnyam = (Button) v.findViewById(R.id.button_yam);
			// 点击复制事件
			mtet_vis = (TextView) v.findViewById(R.id.tet_vis);
			mtet_vis.setOnClickListener(new ClickListenerImpl());

			// 邀请码赋值
			String Mem_invite_code = mSharedPreferences.getString(
			        "mem_invite_code", "");
			mbtnyam.setText(Mem_invite_code);

			mpopupMenu = new PopupWindow(v, getApplicationContext()
			        .getResources().getDisplayMetrics().widthPixels,
			        getApplicationContext().getResources()
			                .getDisplayMetrics().heightPixels, true);
		}
		mpopupMenu.setBackgroundDrawable(new BitmapDrawable());
		mpopupMenu.setFocusable(true);
		mpopupMenu.setOutsideTouchable(true);
		mpopupMenu.update();
		mpopupMenu.showAtLocation((View) HomeHeadActivity.this
		        .findViewById(R.id.admin), Gravity.CENTER, 0, 0);

		mpopupMenu.showAsDropDown(mrela_code);
	}

	/**
	 * Paints an opaque rounded rectangle, with corner radius pixels, on a transparent canvas of
	 * the same size. It then draws the source with SRC_IN, which keeps source pixels only where
	 * the mask is opaque, so corners outside the radius stay transparent. Only the mask colour's
	 * alpha matters.
	 */
	public Bitmap toRoundCorner(Bitmap bitmap, float pixels)
	{
		System.out.println("图片是否变成圆角模式了+++++++++++++");
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
		        bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, pixels, pixels, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		System.out.println("pixels+++++++" + pixels);
		return output;
	}

	/**
	 * Shows a toast on either path and returns null when the file is missing; decodeFile may also
	 * return null for a file it can't decode.
	 */
	public Bitmap getImg(String imgPath)
	{
		Bitmap bitmap;

		File mFile = new File(imgPath);

		if (mFile.exists())
		{
			Toast.makeText(getApplicationContext(), "get img",
			        Toast.LENGTH_SHORT).show();
			bitmap = BitmapFactory.decodeFile(imgPath);
		}
		else
		{
			Toast.makeText(getApplicationContext(), "address error",
			        Toast.LENGTH_SHORT).show();
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Decodes the image twice. The first pass uses inJustDecodeBounds to read its size without
	 * pixels. The second sets inSampleSize from the longer side against the matching screen
	 * dimension. Each pass opens a new stream because the first one consumes it.
	 */
	public Bitmap yasuo(Uri uri)
	{
		Bitmap bitmap = null;
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeStream(getContentResolver()
			        .openInputStream(uri), null, options);

			int picWidth = options.outWidth;
			int picHeight = options.outHeight;

			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			int screenWidth = display.getWidth();
			int screenHeight = display.getHeight();
			options.inSampleSize = 1;
			// Example: a 4000x3000 image on a screen 1080 wide gives 4000 / 1080 = 3. The decoder
			// rounds non-powers of two down, so it samples by 2 and yields 2000x1500. Images no
			// larger than the screen keep a sample size of 1.
			if (picWidth > picHeight)
			{
				if (picWidth > screenWidth)
					options.inSampleSize = picWidth / screenWidth;
			}
			else
			{
				if (picHeight > screenHeight)
					options.inSampleSize = picHeight / screenHeight;
			}

			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeStream(getContentResolver()
			        .openInputStream(uri), null, options);

			// 强制回收内存
			System.gc();

		} catch (Exception e)
		{
		}
		// On any exception, bitmap still holds the bounds-only pass result, which is null, so
		// callers get null on error.
		return bitmap;

	}

	/**
	 * Reports an invalid image choice; confirming resets picPath to null.
	 */
	private void alert()
	{
		Dialog dialog = new AlertDialog.Builder(this)
		        .setTitle("提示")
		        .setMessage("您选择的不是有效的图片")
		        .setPositiveButton("确定",
		                new DialogInterface.OnClickListener()
		                {

			                public void onClick(DialogInterface dialog,
			                        int which)
			                {
				                picPath = null;
			                }

		                }).create();
		dialog.show();
	}

	/**
	 * 
	 * 监听点击事件
	 */
	private class ClickListenerImpl implements OnClickListener
	{

		@Override
		public void onClick(View v)
		{

			switch (v.getId())
			{
			// Copies the stored invite code to the clipboard even when it is empty, but switches
			// the label to the success text only for a non-empty code.
			case R.id.tet_vis:

				// 邀请码赋值
				String Mem_invite_code = mSharedPreferences.getString(
				        "mem_invite_code", "");
				ClipboardManager copy = (ClipboardManager) mContext
				        .getSystemService(Context.CLIPBOARD_SERVICE);
				copy.setText(Mem_invite_code);
				if (!"".equals(Mem_invite_code))
				{
					mtet_vis.setText("复制成功");
				}
				break;

			default:
				break;
			}
		}

	}
}
