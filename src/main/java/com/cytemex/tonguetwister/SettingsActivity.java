/*
 * Builds the settings screen. Each choice row opens a single-choice dialog, writes the picked
 * index into a SettingsStore named raokouling and shows the matching label in its value TextView.
 * Every stored index is used directly to look up a three-item label array, so each value has to
 * stay between 0 and 2. The share row copies the file whose path StoragePathUtil returns under the
 * key storage into app-specific external storage on an RxJava io thread, then shares it through a
 * FileProvider URI on the main thread. The remaining rows open the feedback screen, the privacy
 * policy and the user clause screen.
 */
package com.cytemex.tonguetwister;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import app.common.AppHelper;
import app.common.FileUtils;
import app.common.SettingsStore;
import common.ShareUtils;
import app.common.StoragePathUtil;

import app.core.AppInfo;

import scheduler.android.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.schedulers.Schedulers;

@SuppressLint("NewApi")
public class SettingsActivity extends Activity {

	private ImageView backButton;

	private RelativeLayout copyRangeRow;
	private RelativeLayout feedbackRow;
	private RelativeLayout shareRow;
	private RelativeLayout tagRow;
	private RelativeLayout readRangeRow;
	private RelativeLayout searchModeRow;


	private TextView copyRangeValue;
	private TextView defaultTagValue;
	private TextView readRangeValue;
	private TextView searchModeValue;

	private SettingsStore settings =null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this activity is in front.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_settings);

		// Created before any row below reads its current value.
		settings =new SettingsStore(SettingsActivity.this,"raokouling");
		backButton = findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				SettingsActivity.this.finish();
			}
		});

		shareRow = findViewById(R.id.shareRow);
		shareRow.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shown before the copy starts and dismissed in both the success and the error
				// consumer.
				final ProgressDialog dialog = new ProgressDialog(SettingsActivity.this);
				dialog.setMessage("正在准备文件...");
				dialog.show();

				// 在后台线程复制安装包，完成后在主线程分享
				Observable.create(new ObservableOnSubscribe<File>() {

					@Override
					public void subscribe(
							ObservableEmitter<File> emitter) throws IOException {
						// The path under the key storage is treated as the source file to copy;
						// the false flag is passed to StoragePathUtil as given.
						HashMap<String,Object> results=StoragePathUtil.getStorageInfo(SettingsActivity.this,getApplication().getPackageName(),false);
						String sourceDir=(String)results.get("storage");
						File targetFile=new File(sourceDir);

						// The copy goes into a share_apk folder under the app's external files
						// directory and is named after AppInfo.getName() plus .apk.
						File tempFile=new File(getExternalFilesDir(null),"share_apk/"+ AppInfo.getName()+".apk");
						// Any earlier copy is deleted and missing parent folders are created
						// before copying, so each share writes a new target file.
						if(tempFile.exists())tempFile.delete();
						if(!tempFile.getParentFile().exists())tempFile.getParentFile().mkdirs();
						// An IOException thrown here is routed by RxJava to the error consumer,
						// which shows the failure toast.
						FileUtils.copyFile(targetFile, tempFile);
						emitter.onNext(tempFile);
						emitter.onComplete();

					}
				}).subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<File>() {

							@Override
							public void accept(File iFile) {
								dialog.dismiss();
								if(iFile!=null&&iFile.exists()){
									// The authority is the package name plus .myprovider; it has
									// to match a FileProvider declared with that authority, and
									// the file has to lie under a path that provider exposes.
									Uri uriTemp=FileProvider.getUriForFile(SettingsActivity.this, getApplication().getPackageName()+".myprovider",iFile);

									// A false result from shareFile is shown as a toast saying no
									// app can handle the share.
									if(!ShareUtils.shareFile(SettingsActivity.this, uriTemp))
										Toast.makeText(SettingsActivity.this, "无可提供分享功能的应用", Toast.LENGTH_SHORT).show();
								}
							}
						}, new Consumer<Throwable>() {

							@Override
							public void accept(Throwable e) {
								dialog.dismiss();
								Toast.makeText(SettingsActivity.this, "准备文件失败", Toast.LENGTH_SHORT).show();
							}
						} );


			}
		});

		// Array position is the stored search scope: 0 matches title and content, 1 title only, 2
		// content only.
		String[] searchModeOptions={"匹配标题和内容","仅匹配标题","仅匹配内容"};

		searchModeValue=findViewById(R.id.shootingMode);
		searchModeValue.setText(searchModeOptions[settings.getSearchScope()]);
		searchModeRow=findViewById(R.id.modeRow);
		searchModeRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder=new AlertDialog.Builder(SettingsActivity.this).setTitle("搜索关键词").setNegativeButton("取消", null);
				// The stored value preselects its item; picking one saves it at once and closes
				// the dialog, while Cancel leaves the value unchanged.
				builder.setSingleChoiceItems(searchModeOptions,settings.getSearchScope() , new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						settings.setSearchScope(which);
						searchModeValue.setText(searchModeOptions[which]);
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});

		// Same order as the search scope labels (title and content, title only, content only); the
		// stored dup scope picks the label.
		String[] copyRangeOptions={"标题和内容","仅标题","仅内容"};

		copyRangeValue = findViewById(R.id.text_copy_range);
		copyRangeValue.setText(copyRangeOptions[settings.getDupScope()]);
		copyRangeRow = findViewById(R.id.lookAllRow);
		copyRangeRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder=new AlertDialog.Builder(SettingsActivity.this).setTitle("复制范围").setNegativeButton("取消", null);
				builder.setSingleChoiceItems(copyRangeOptions,settings.getDupScope() , new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						settings.setDupScope(which);
						copyRangeValue.setText(copyRangeOptions[which]);
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});

		// Same three-way order again, indexed by the stored read scope.
		String[] readRangeOptions={"标题和内容","仅标题","仅内容"};
		readRangeValue=findViewById(R.id.read_range_value);
		readRangeValue.setText(readRangeOptions[settings.getReadScope()]);
		readRangeRow=findViewById(R.id.readRangeRow);
		readRangeRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder=new AlertDialog.Builder(SettingsActivity.this).setTitle("朗读范围").setNegativeButton("取消", null);
				builder.setSingleChoiceItems(readRangeOptions,settings.getReadScope() , new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						settings.setReadScope(which);
						readRangeValue.setText(readRangeOptions[which]);
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});

		// Indexes 0 and 1 are the two content categories and 2 is favourites; the stored tag value
		// picks the label.
		String[] tagOptions={"歇后语","绕口令","收藏"};
		defaultTagValue = findViewById(R.id.tag);
		defaultTagValue.setText(tagOptions[settings.getTag()]);
		tagRow = findViewById(R.id.tagRow);
		tagRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder=new AlertDialog.Builder(SettingsActivity.this).setTitle("默认标签").setNegativeButton("取消", null);
				builder.setSingleChoiceItems(tagOptions,settings.getTag() , new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						settings.setTag(which);
						defaultTagValue.setText(tagOptions[which]);
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});

		feedbackRow = findViewById(R.id.feedbackRow);
		feedbackRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(SettingsActivity.this,
						FeedbackActivity.class);
				startActivity(intent);
			}
		});
		final TextView privacy =findViewById(R.id.privacyPolicy);
		privacy.setLinksClickable(true);
		privacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppHelper.openPrivacyPolicy(SettingsActivity.this);
			}
		});

		final TextView userClause =findViewById(R.id.clause);
		userClause.setLinksClickable(true);
		userClause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When AppHelper reports a double click the tap is dropped, so quick repeated taps
				// do not open the clause screen twice.
				if (AppHelper.isDoubleClick())
					return;
				Intent intent = new Intent(SettingsActivity.this, UserClauseActivity.class);
				startActivity(intent);
			}
		});
	}

}
