/*
 * Hosts the share sheet. On creation it gets its API service injected, and once the generated
 * subclass has found the share view, it stretches the window and the view to full size, resolves a
 * local image file for sharing and slides the sheet in. The image is a cached download if one
 * exists, otherwise a fresh download. If the download fails, it is a JPEG written from a bundled
 * drawable. Back presses animate the sheet out instead of finishing the activity directly.
 */
package com.quarorex.beststitcher.ui.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarorex.beststitcher.App;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.requests.ApiHelper;
import com.quarorex.beststitcher.requests.api.ApiClientService;
import com.quarorex.beststitcher.requests.callback.SimpleCallBack;
import com.quarorex.beststitcher.requests.callback.SimpleResponse;
import com.quarorex.beststitcher.ui.share.view.ShareView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;

import okhttp3.ResponseBody;

public class ShareActivity extends FragmentActivity {
    @Inject
    ApiClientService apiClientService;

    ShareView shareView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must happen here, before the subclass sets the content view, because showing
        // the sheet can use apiClientService to download the logo.
        App.getInstance().getAppComponent().inject(this);
    }

    public void showShareView() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        shareView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        loadShareImage();
        shareView.slideIn();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // KEYCODE_BACK exits with RESULT_OK, which is -1, the same id that close and cancel use.
        // No share target matches it, so the view only animates out and finishes the activity.
        // Returning true for every key means no key event reaches default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            shareView.exitWithAction(Activity.RESULT_OK);
        }
        return true;
    }

    public void loadShareImage() {
        try {
            final File logoFile =
                    new File(getExternalCacheDir() + File.separator + "logo.jpg");
            // A logo already downloaded into the external cache is reused without a network call.
            if (logoFile.exists()) {
                shareView.setShareImageUrl(logoFile.getPath());
            } else {
                String mUrl = "https://cdn.example/app_icon.png";
                apiClientService.downloadFile(mUrl).enqueue(new SimpleCallBack<ResponseBody>() {
                    @Override
                    public void onResult(SimpleResponse<ResponseBody> response) {
                        if (response != null && response.isSuccessful()) {
                            // If the write fails, no path is set and the view keeps its previous
                            // value, which is null on first show.
                            boolean success = ApiHelper.writeToFile(response.body(), logoFile);
                            if (success) {
                                shareView.setShareImageUrl(logoFile.getPath());
                            }
                        } else {
                            // A null or unsuccessful response falls back to the bundled logo,
                            // whose path may itself be null if that file can't be written.
                            String localFilePath = getLocalLogoPath();
                            shareView.setShareImageUrl(localFilePath);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getLocalLogoPath() {
        String fileName = "local_logo.jpg";
        String result = null;
        // The generated file is cached under a fixed name, so the drawable is encoded only on the
        // first call; later calls return the existing path.
        File logoFile = new File(getExternalCacheDir() + File.separator + fileName);
        if (logoFile.exists()) {
            result = logoFile.getPath();
        } else {
            Bitmap defaultLogo =
                    BitmapFactory.decodeResource(getResources(),
                            R.drawable.logo_for_share);

            FileOutputStream localShareImageOutStream = null;
            try {
                localShareImageOutStream = new FileOutputStream(logoFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (localShareImageOutStream != null) {
                // The logo is written as JPEG at quality 100. The path is returned only if the
                // file exists after writing.
                defaultLogo.compress(Bitmap.CompressFormat.JPEG,
                        100, localShareImageOutStream);
                try {
                    localShareImageOutStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (logoFile.exists()) {
                result = logoFile.getPath();
            }
        }

        return result;
    }
}
