/*
 * Dialogs and system actions used by the UI: copying an APK into app storage in the background,
 * opening the app's system settings page, checking permission results and showing fixed-text
 * dialogs. exportApk runs its copy on the io scheduler through FileUtils and returns to the main
 * thread to dismiss its progress dialog and report. showConfirmDialog leads into openAppSettings,
 * which builds its intent with buildAppSettingsIntent.
 */
package app.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import java.io.File;
import java.io.IOException;

import app.core.MessageDialog;
import com.cytemex.tonguetwister.R;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import scheduler.android.AndroidSchedulers;

public class AppUtils
{
    /**
     * Must be called on the main thread, since it shows a progress dialog at once; the dialog is
     * dismissed on both the success and the error path, and exceptions thrown by the copy,
     * IOException included, reach the error consumer.
     */
    public static void exportApk(Context context, String appName, File resFile) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在提取Apk文件...");
        progressDialog.show();
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> observableEmitter) throws IOException {
                // The target is apk/<appName>.apk under the app's external files directory; an
                // existing copy is deleted and missing folders are created before copying.
                File exportFile = new File(context.getExternalFilesDir(null), "apk/" + appName + ".apk");

                //如果目标文件存在，先删除
                if (exportFile.exists()) {
                    exportFile.delete();
                }

                //判断父母路径
                if (!exportFile.getParentFile().exists()) {
                    exportFile.getParentFile().mkdirs();
                }

                //从安装路径复制到目标路径
                FileUtils.copyFile(resFile, exportFile);

                observableEmitter.onNext(exportFile);
                observableEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) {
                //progressDialog结束
                progressDialog.dismiss();

                // A null or missing file shows the same failure toast as the error path.
                if (file != null && file.exists()) {
                    // The shown path comes from getApkExportDir plus appName, not from the file
                    // just written, so the two must stay in step.
                    new MessageDialog(context)
                            .create().setCancelable(false).setClauseLinksVisible(false).setTitle("温馨提示").setMessage("已成功提取apk文件至\n" + AppUtils.getApkExportDir() + appName + ".apk").setPositiveButton("前往查看", new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                }
                            })
                            .show();
                } else {
                    ToastUtils.showToast(context, "导出apk文件失败", true);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                progressDialog.dismiss();
                ToastUtils.showToast(context, "导出apk文件失败", true);
            }
        });
    }

    public static Intent buildAppSettingsIntent(Context context) {
        Intent intent = new Intent();
        // The new-task flag allows starting the settings page from a non-Activity context such as
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI naming this app makes the system open this app's own details page.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }

    public static String getApkExportDir()
    {
        return "/sdcard/Android/data/com.cytemex.tonguetwister/files/apk/";
    }

    public static void openAppSettings(Context context) {
        context.startActivity(buildAppSettingsIntent(context));
    }

    /**
     * Returns false on the first denied result; an empty array returns true.
     */
    public static boolean allPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public static void showFavoriteResult(Context context,boolean isAdded)
    {
        String msg = "";
        if(isAdded)
        {
            msg = "已成功加入收藏！";
        }
        else msg = "已取消收藏！";

        new MessageDialog(context)
                .create().setCancelable(false).setClauseLinksVisible(false).setTitle("温馨提示").setMessage(msg).setWideLayout()
                .setPositiveButton("确定",new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v){
                    }})
                .show();
    }

    /**
     * Non-cancelable, so the user must pick a button; the positive one dismisses the dialog and
     * then opens this app's settings page.
     */
    public static void showConfirmDialog(String msg, final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(context.getString(R.string.open_settings), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AppUtils.openAppSettings(context);
            }
        });
        builder.create().show();
    }
}
