/*
 * Shows the user's profile from the "userInfo" preferences and lets each field be changed. The
 * head image runs through photoDialog, then camera or album, then onActivityResult, which writes
 * head.jpg in the cache dir. uploadHead sends it to UpYun, and updateHeadIcon posts the path kept
 * in headImage. Birthday and region dialogs are created on first use and reused. Their callbacks
 * update the text at once and post the change. onResume rereads every field from the preferences.
 */
package ixnoza.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseFragActivity;

import com.ixnoza.R;
import com.upyun.library.common.UploadManager;

import app.common.AppConfig;
import app.http.OkHttpClientManager;
import component.RoundImageView;
import customdialog.AreaSelectorDialog;
import customdialog.DateSelectorDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * The user's personal data, shown from the "userInfo" preferences: head image, nickname, phone,
 * birthday and region. A new head image (camera or album) is uploaded to UpYun
 * (UpyunUploadListener) and its path then saved on the server (HeadUploadCallback); the nickname
 * is edited on SetNickNameAct; birthday and region are picked in their dialogs and saved at once
 * (BirthdayUpdateCallback, RegionUpdateCallback).
 */
public class PersonalAct extends BaseFragActivity {
    /**
     * Request codes matched in onActivityResult. Any other code is ignored there.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;
    /** The UpYun bucket and form API key of the app's account. */
    private static final String UPYUN_BUCKET = "YOUR_UPYUN_BUCKET";
    private static final String UPYUN_API_KEY = "YOUR_UPYUN_FORM_API_KEY";

    @BindView(id = R.id.tv_topTitle) private TextView titleView;
    @BindView(id = R.id.layout_back, click = true) private LinearLayout backLayout;
    @BindView(id = R.id.lin_head) private LinearLayout headLayout;
    @BindView(id = R.id.iv_head) private RoundImageView headView;
    @BindView(id = R.id.lin_nickname, click = true) private LinearLayout nickNameLayout;
    @BindView(id = R.id.tv_nickname) private TextView nickNameText;
    @BindView(id = R.id.tv_tel) private TextView telText;
    @BindView(id = R.id.lin_birthday, click = true) private LinearLayout birthdayLayout;
    @BindView(id = R.id.tv_birthday) private TextView birthdayText;
    @BindView(id = R.id.lin_region, click = true) private LinearLayout regionLayout;
    @BindView(id = R.id.tv_region) private TextView regionText;

    /**
     * Camera / album / cancel, opened by PersonalClickListener.
     */
    Dialog photoDialog;
    /**
     * The uploaded head image's path as UpYun answered it; set by UpyunUploadListener before
     * updateHeadIcon runs.
     */
    String headImage;
    private DateSelectorDialog dateDialog;
    private AreaSelectorDialog areaDialog;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_personal);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView.setText("个人资料");
        backLayout.setVisibility(View.VISIBLE);
        initPhotoDialog();
        headLayout.setOnClickListener(new PersonalClickListener(this));
    }

    private void initPhotoDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_photo, null);
        // Built once in initWidget and only shown or dismissed afterwards.
        photoDialog = new Dialog(aty, R.style.AlertDialogStyle);
        photoDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        photoDialog.setCanceledOnTouchOutside(true);
        Window window = photoDialog.getWindow();
        // Bottom gravity with full width makes the dialog sit along the bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The activity itself is the listener, so the three choices land in widgetClick.
        view.findViewById(R.id.tv_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_album).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so a nickname saved on SetNickNameAct shows on return.
        headView.setImageUrl(PreferenceHelper.readString(aty, "userInfo", "head_img"), R.mipmap.def_head);
        nickNameText.setText(PreferenceHelper.readString(aty, "userInfo", "nickName"));
        String tel = PreferenceHelper.readString(aty, "userInfo", "tel");
        // "13800001234" is shown as "138****1234".
        if (!StringUtils.isEmpty(tel) && tel.length() >= 7) {
            // With exactly 7 digits nothing follows the stars: "1380000" becomes "138****".
            telText.setText(tel.substring(0, 3) + "****" + tel.substring(7));
        }
        birthdayText.setText(PreferenceHelper.readString(aty, "userInfo", "birthday"));
        showRegion(PreferenceHelper.readString(aty, "userInfo", "province"),
                PreferenceHelper.readString(aty, "userInfo", "city"));
    }

    /**
     * Joins the names with a space and shows a city only once when it equals the province. For
     * example, "A" and "B" give "A B", while an empty province with "B" gives " B", trimmed to
     * "B".
     */
    private void showRegion(String province, String city) {
        String region = "";
        if (!StringUtils.isEmpty(province)) {
            region = province;
        }
        if (!StringUtils.isEmpty(city) && !city.equals(province)) {
            region = region + " " + city;
        }
        regionText.setText(region.trim());
    }

    /**
     * Saves the uploaded head image's path on the server.
     */
    void updateHeadIcon() {
        Map<String, String> params = new HashMap<>();
        // headImage must be set before this runs. A null would be posted as is.
        params.put("icon", headImage);
        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.SET_ICON_PATH), new HeadUploadCallback(this), params);
    }

    private void updateBirthday(String birthday) {
        Map<String, String> params = new HashMap<>();
        params.put("birthday", birthday);
        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.SET_BIRTHDAY_PATH), new BirthdayUpdateCallback(this, birthday), params);
    }

    private void updateRegion(String province, String city) {
        Map<String, String> params = new HashMap<>();
        params.put("province", province);
        params.put("city", city);
        // RegionUpdateCallback takes the city before the province.
        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.SET_AREA_PATH), new RegionUpdateCallback(this, city, province), params);
    }

    /**
     * Uploads the picked head image under "head/", named by the user id and the time.
     */
    private void uploadHead(File file) {
        showLoadingDialog("头像上传中...");
        String uid = PreferenceHelper.readString(aty, "userInfo", "uid");
        Map<String, Object> params = new HashMap<>();
        params.put("bucket", UPYUN_BUCKET);
        // Keys take the form "head/<uid>_<millis>.jpg", so each upload gets a new path.
        params.put("save-key", "head/" + uid + "_" + System.currentTimeMillis() + ".jpg");
        // Seconds since the epoch plus 600, so the upload form is valid for 10 minutes.
        params.put("expiration", System.currentTimeMillis() / 1000 + 600);
        // The result arrives in UpyunUploadListener, which is expected to set headImage and call
        // updateHeadIcon.
        UploadManager.getInstance(aty).formUpload(file, params, UPYUN_API_KEY, new UpyunUploadListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves the current head image as it is.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // One fixed cache file, overwritten by each pick, whether from the camera or the album.
        File file = new File(getCacheDir(), "head.jpg");
        try {
            if (requestCode == REQUEST_CAMERA) {
                // Without an output file the camera hands back its picture as the "data" extra.
                Bitmap bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
                if (bitmap == null) {
                    return;
                }
                OutputStream out = new FileOutputStream(file);
                try {
                    // JPEG at quality 90. The stream is closed even if compress fails.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
            } else if (requestCode == REQUEST_ALBUM) {
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }
                // copy closes the input stream. A URI that cannot be opened throws
                // FileNotFoundException, which the catch below handles.
                copy(getContentResolver().openInputStream(uri), file);
            } else {
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            ViewInject.toast("头像上传失败");
            return;
        }
        // The local file is previewed before the upload finishes.
        headView.setImageUrl("file://" + file.getAbsolutePath(), R.mipmap.def_head);
        uploadHead(file);
    }

    /**
     * Copies in 8 KB blocks until read returns -1. The nested finally blocks close the output and
     * then the input, even if writing fails.
     */
    private static void copy(InputStream in, File to) throws IOException {
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.tv_camera:
                photoDialog.dismiss();
                // Sets no output file, so the camera returns only the small bitmap handled in
                // onActivityResult.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                break;
            case R.id.tv_album:
                photoDialog.dismiss();
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
                break;
            case R.id.tv_cancel:
                photoDialog.dismiss();
                break;
            case R.id.lin_nickname:
                Intent intent = new Intent(aty, SetNickNameAct.class);
                // The current nickname is passed so SetNickNameAct can prefill it. The new one
                // shows on return through onResume.
                intent.putExtra("nickName", PreferenceHelper.readString(aty, "userInfo", "nickName"));
                showActivity(aty, intent);
                break;
            case R.id.lin_birthday:
                if (dateDialog == null) {
                    dateDialog = new DateSelectorDialog(aty);
                    // The callback is bound once when the dialog is first created.
                    dateDialog.setCallback(new BirthdaySelectedCallback());
                }
                dateDialog.show();
                break;
            case R.id.lin_region:
                if (areaDialog == null) {
                    areaDialog = new AreaSelectorDialog(aty);
                    areaDialog.setCallback(new RegionSelectedCallback());
                }
                areaDialog.show();
                break;
        }
    }

    private class BirthdaySelectedCallback implements DateSelectorDialog.DateSelectedCallback {

        @Override
        public void onDateSelected(String date) {
            // The text changes before the server answers. BirthdayUpdateCallback gets the same
            // date.
            birthdayText.setText(date);
            updateBirthday(date);
        }
    }

    private class RegionSelectedCallback implements AreaSelectorDialog.AreaSelectedCallback {

        @Override
        public void onAreaSelected(String province, String city, String provinceId, String cityId) {
            // Shown at once, joined by showRegion's rules, and then posted to the server.
            showRegion(province, city);
            updateRegion(province, city);
        }
    }
}
