/*
 * Runs a daily motto screen: it fetches the day's motto, shows a blurred background, a picture,
 * the lunar date, the text and the author, and sets the like and collect boxes from the reply. One
 * MediaPlayer streams the motto's audio; the music box stays disabled until the player is
 * prepared, then toggles playback and a spinning animation, and pausing the fragment pauses audio.
 * Like, collect and their undo each post the motto id and stored user id and roll their box back
 * on failure, while a 401 reply clears stored login data and opens the login screen. Tapping the
 * paste icon loads a reward video ad, and its reward copies the motto to the clipboard and posts
 * an ad record.
 */
package com.book.easydao.fragment;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.book.easydao.R;
import com.book.easydao.activity.LoginActivity;
import com.book.easydao.entity.AdBean;
import com.book.easydao.entity.HomeReturnBean;
import com.book.easydao.entity.LikeBean;
import com.book.easydao.entity.LikeReturnBean;
import com.book.easydao.net.HttpApi;
import com.book.easydao.util.LunarUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sjm.sjmsdk.ad.SjmAdError;
import com.sjm.sjmsdk.ad.SjmRewardVideoAd;
import com.sjm.sjmsdk.ad.SjmRewardVideoAdListener;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.RequestBody;

/**
 * Serves as its own reward-video listener; of the listener callbacks, only the loaded and reward
 * callbacks do any work.
 */
public class HomeFragment extends BaseFragment implements SjmRewardVideoAdListener {
    /**
     * Created once in initData, reset by refresh so a new data source can be set, and released and
     * set to null in onDestroy, which is why the methods that use it check for null.
     */
    private MediaPlayer mp3;
    private SjmRewardVideoAd rewardVideoAD;
    @BindView(R.id.big_background)
    ImageView bigBackground;
    @BindView(R.id.inside_image)
    ImageView insideImage;
    @BindView(R.id.music_cb)
    CheckBox musicCb;
    @BindView(R.id.date_text)
    TextView dateText;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.motto_author)
    TextView mottoAuthor;
    @BindView(R.id.refresh)
    ImageView refresh;
    @BindView(R.id.like_cb)
    CheckBox likeCb;
    @BindView(R.id.collect_cb)
    CheckBox collectCb;
    /**
     * Stays -1 until the first successful home reply, so a like or collect tap before then posts
     * -1 as the motto id.
     */
    private Long mottoId = -1L;
    /**
     * Set true only by the player's prepared callback and never set back to false; refresh does
     * nothing until the first audio has been prepared.
     */
    private boolean canNext = false;
    @BindView(R.id.paste)
    ImageView paste;
    /**
     * Filled from the home reply as text + "--" + author; stays empty until then, so an earlier
     * copy puts an empty string on the clipboard.
     */
    private String pasteString = "";

    /**
     * Arguments are an empty bundle; nothing is read from them.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mp3 != null) {
            if (musicCb.isChecked()) {
                rotate(musicCb);
                rePlayMusic();
            }
        }

    }

    @Override
    protected void initData() {
        initMediaPlayer();
        // Passing this fragment as listener means loadAd leads to onSjmAdLoaded and onSjmAdReward
        // in this class.
        rewardVideoAD = new SjmRewardVideoAd(getActivity(), "YOUR_AD_ID", this);
        musicCb.setEnabled(false);
        getHomeData();
        // Reads the box's new state: checked resumes audio and spin, unchecked stops both.
        musicCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (musicCb.isChecked()) {
                    rePlayMusic();
                    rotate(musicCb);
                } else {
                    stopRotate(musicCb);
                    stopMusic();
                }
            }
        });
        // refresh, likeCb and collectCb all go to the onClick method below, which switches on the
        // view id.
        refresh.setOnClickListener(this);
        // The spin starts here whatever the box's state is; the box's initial checked state is not
        // set in this method.
        rotate(musicCb);
        likeCb.setOnClickListener(this);
        collectCb.setOnClickListener(this);
        // The copy is not done on tap; it waits for the ad's reward callback.
        paste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewardVideoAD.loadAd();
            }
        });
    }

    //旋转动画
    private void rotate(View view) {
        // One full turn about the view's centre every 5000 ms, repeated without end; with
        // fillAfter false the view returns to its unrotated pose when the animation is cleared.
        Animation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(5000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setFillAfter(false);
        view.startAnimation(rotate);
    }

    //清除动画
    private void stopRotate(View view) {
        // Stops the endless rotation started by rotate and puts the view back at 0 degrees.
        view.clearAnimation();
    }

    //点赞
    private void like(Long mottoId) {
        // Sends a like: the motto id and stored user id (0 if none is stored) become JSON and are
        // posted with tenant header "1" and the stored bearer token; success only shows a toast
        // because the tap already checked the box.
        LikeBean likeBean = new LikeBean();
        likeBean.setMottoId(mottoId);
        likeBean.setUserId(SPUtils.getInstance().getLong("userId", 0));
        String json = JSONObject.toJSONString(likeBean);
        // body is shared by every request in this class; each method overwrites it just before its
        // own post.
        body = RequestBody.create(JSON, json);
        OkGo.<String>post(HttpApi.LIKE)
                .headers(TENANT_ID, "1")
                .headers(AUTHORIZATION, "Bearer " + SPUtils.getInstance().getString("token"))
                .upRequestBody(body)
                .execute(new StringCallback() {
                    //执行post请求后的回调
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A reply that comes after the fragment has left its activity is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        LikeReturnBean likeReturnBean = JSONObject.parseObject(response.body(), LikeReturnBean.class);
                        // Code 0 needs no view change: the box already shows the state the tap
                        // gave it.
                        if (likeReturnBean.getCode() == 0) {
                            showToast("点赞成功");
                        } else if (likeReturnBean.getCode() == 401) {
                            // A 401 clears stored preferences, opens the login screen and finishes
                            // the host activity; the box keeps its tapped state.
                            showToast("登录失效请重新登录");
                            clearSp();
                            startActivity(new Intent(getContext(), LoginActivity.class));
                            getActivity().finish();
                        } else {
                            // Any other code rolls the box back to unchecked and shows the
                            // server's message.
                            likeCb.setChecked(false);
                            showToast(likeReturnBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (!isAdded()) {
                            return;
                        }
                        // A network error also rolls the box back, so it never shows a like that
                        // was not recorded.
                        likeCb.setChecked(false);
                        showToast("网络异常，请稍后再试");
                    }
                });
    }

    //收藏
    private void collect(Long mottoId) {
        // Same flow as like, posting to the collect endpoint and rolling collectCb back to
        // unchecked on failure.
        LikeBean likeBean = new LikeBean();
        likeBean.setMottoId(mottoId);
        likeBean.setUserId(SPUtils.getInstance().getLong("userId", 0));
        String json = JSONObject.toJSONString(likeBean);
        body = RequestBody.create(JSON, json);
        OkGo.<String>post(HttpApi.COLLECT)
                .headers(TENANT_ID, "1")
                .headers(AUTHORIZATION, "Bearer " + SPUtils.getInstance().getString("token"))
                .upRequestBody(body)
                .execute(new StringCallback() {
                    //执行post请求后的回调
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (!isAdded()) {
                            return;
                        }
                        LikeReturnBean likeReturnBean = JSONObject.parseObject(response.body(), LikeReturnBean.class);
                        if (likeReturnBean.getCode() == 0) {
                            showToast("收藏成功");
                        } else if (likeReturnBean.getCode() == 401) {
                            showToast("登录失效请重新登录");
                            clearSp();
                            startActivity(new Intent(getContext(), LoginActivity.class));
                            getActivity().finish();
                        } else {
                            collectCb.setChecked(false);
                            showToast(likeReturnBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (!isAdded()) {
                            return;
                        }
                        collectCb.setChecked(false);
                        showToast("网络异常，请稍后再试");
                    }
                });
    }

    //取消收藏
    private void unCollect(Long mottoId) {
        // Undoes a collect; the tap unchecked the box, so any failure checks it again.
        LikeBean likeBean = new LikeBean();
        likeBean.setMottoId(mottoId);
        likeBean.setUserId(SPUtils.getInstance().getLong("userId", 0));
        String json = JSONObject.toJSONString(likeBean);
        body = RequestBody.create(JSON, json);
        OkGo.<String>post(HttpApi.UN_COLLECT)
                .headers(TENANT_ID, "1")
                .headers(AUTHORIZATION, "Bearer " + SPUtils.getInstance().getString("token"))
                .upRequestBody(body)
                .execute(new StringCallback() {
                    //执行post请求后的回调
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (!isAdded()) {
                            return;
                        }
                        LikeReturnBean likeReturnBean = JSONObject.parseObject(response.body(), LikeReturnBean.class);
                        if (likeReturnBean.getCode() == 0) {
                            showToast("取消收藏");
                        } else if (likeReturnBean.getCode() == 401) {
                            showToast("登录失效请重新登录");
                            clearSp();
                            startActivity(new Intent(getContext(), LoginActivity.class));
                            getActivity().finish();
                        } else {
                            collectCb.setChecked(true);
                            showToast(likeReturnBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (!isAdded()) {
                            return;
                        }
                        collectCb.setChecked(true);
                        showToast("网络异常，请稍后再试");
                    }
                });
    }

    //取消点赞
    private void unlike(Long mottoId) {
        // Undoes a like with the same flow; failures set likeCb back to checked.
        LikeBean likeBean = new LikeBean();
        likeBean.setMottoId(mottoId);
        likeBean.setUserId(SPUtils.getInstance().getLong("userId", 0));
        String json = JSONObject.toJSONString(likeBean);
        body = RequestBody.create(JSON, json);
        OkGo.<String>post(HttpApi.UNLIKE)
                .headers(TENANT_ID, "1")
                .headers(AUTHORIZATION, "Bearer " + SPUtils.getInstance().getString("token"))
                .upRequestBody(body)
                .execute(new StringCallback() {
                    //执行post请求后的回调
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (!isAdded()) {
                            return;
                        }
                        LikeReturnBean likeReturnBean = JSONObject.parseObject(response.body(), LikeReturnBean.class);
                        if (likeReturnBean.getCode() == 0) {
                            showToast("取消点赞");
                        } else if (likeReturnBean.getCode() == 401) {
                            showToast("登录失效请重新登录");
                            clearSp();
                            startActivity(new Intent(getContext(), LoginActivity.class));
                            getActivity().finish();
                        } else {
                            likeCb.setChecked(true);
                            showToast(likeReturnBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (!isAdded()) {
                            return;
                        }
                        likeCb.setChecked(true);
                        showToast("网络异常，请稍后再试");
                    }
                });
    }

    //获取格言界面数据
    private void getHomeData() {
        // GET with no body, called from initData and after refresh; every view on the screen is
        // filled only from a reply with code 0.
        OkGo.<String>get(HttpApi.GET_EVERY_DAY_MAXIM)
                .headers(TENANT_ID, "1")
                .headers(AUTHORIZATION, "Bearer " + SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    //执行get请求后的回调
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Detached fragments are skipped because getContext and the bound views
                        // are used below.
                        if (!isAdded()) {
                            return;
                        }
                        HomeReturnBean homeReturnBean = JSONObject.parseObject(response.body(), HomeReturnBean.class);
                        if (homeReturnBean.getCode() == 0) {
                            // An empty audio URL skips play, so this reply neither prepares the
                            // player nor sets canNext, and the music box stays disabled.
                            if (!homeReturnBean.getData().getAudioUrl().equals("")) {
                                play(homeReturnBean.getData().getAudioUrl());
                            }
                            // Blur with radius 20 and sampling 1, so the background bitmap is
                            // blurred at full size.
                            MultiTransformation multi = new MultiTransformation(new BlurTransformation(20, 1));
                            RequestOptions requestOptions = RequestOptions.bitmapTransform(multi);
                            Glide.with(getContext())
                                    .load(homeReturnBean.getData().getBgPicUrl())
                                    .apply(requestOptions)
                                    .into(bigBackground);
                            Glide.with(getContext())
                                    .load(homeReturnBean.getData().getTypePicUrl())
                                    .into(insideImage);
                            // Today is formatted as yyyy-MM-dd and parsed back with LunarUtil's
                            // format; if that parse throws, c keeps the current instant from
                            // getInstance and the lunar text is still built.
                            Date date = new Date();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//输出格式
                            String currentDateString = sdf.format(date);
                            Calendar c = Calendar.getInstance();
                            try {
                                c.setTime(LunarUtil.chineseDateFormat.parse(currentDateString));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            LunarUtil lunar = new LunarUtil(c);
                            dateText.setText(lunar.toString());
                            content.setText(homeReturnBean.getData().getMottoText());
                            // A null or empty author becomes the default name; e.g. text "A" with
                            // author "" gives the label "--" + default and pasteString "A--" +
                            // default.
                            String authorString = "无名";
                            if (homeReturnBean.getData().getMottoAuthor() != null && !homeReturnBean.getData().getMottoAuthor().equals("")) {
                                authorString = homeReturnBean.getData().getMottoAuthor();
                            }
                            mottoAuthor.setText("--" + authorString);
                            pasteString = homeReturnBean.getData().getMottoText() + "--" + authorString;
                            // 0 means not collected and any other value means collected;
                            // setChecked does not fire the click listeners, so no request is sent
                            // here.
                            if (homeReturnBean.getData().getIsCollect() == 0) {
                                collectCb.setChecked(false);
                            } else {
                                collectCb.setChecked(true);
                            }
                            if (homeReturnBean.getData().getIsThumbsUp() == 0){
                                likeCb.setChecked(false);
                            }else{
                                likeCb.setChecked(true);
                            }
                            // Stored last; every later like or collect request uses this id.
                            mottoId = homeReturnBean.getData().getMottoId();

                        } else if (homeReturnBean.getCode() == 401) {
                            // Same 401 handling as the like and collect replies.
                            showToast("登录失效请重新登录");
                            clearSp();
                            startActivity(new Intent(getContext(), LoginActivity.class));
                            getActivity().finish();
                        } else {
                            // Other codes show the server message and leave the previous motto on
                            // screen.
                            showToast(homeReturnBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (!isAdded()) {
                            return;
                        }
                        showToast("网络异常，请稍后再试");
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses rather than stops, so the prepared player can be resumed by onResume without
        // preparing again.
        stopMusic();
    }

    @Override
    public void onStop() {
        // Adds nothing to the superclass.
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player whether it plays or was paused by onPause.
        releaseMusic();
    }

    //初始化音乐播放器
    private void initMediaPlayer() {
        // A fresh player starts in the idle state, the only state in which play's setDataSource is
        // accepted.
        mp3 = new MediaPlayer();
    }

    //初始化播放音乐信息
    private void play(String path) {
        // Requires an idle player: the one from initMediaPlayer, or one reset by refresh.
        if (path != null) {
            try {
                mp3.setDataSource(path);
                // Preparation runs in the background; the box stays disabled until the prepared
                // callback below runs.
                mp3.prepareAsync();
                // Playback starts only if the box is checked; enabling the box afterwards lets the
                // user toggle audio that is ready.
                mp3.setOnPreparedListener(mediaPlayer -> {
                    canNext = true;
                    if (musicCb.isChecked()) {
                        mp3.start();
                    }
                    musicCb.setEnabled(true);
                });
                // Starting a completed player plays it from the beginning, so the audio loops.
                mp3.setOnCompletionListener(mediaPlayer -> rePlayMusic());
            } catch (IOException e) {
                // On this failure the prepared callback never runs, so the music box stays
                // disabled and canNext keeps its value.
                e.printStackTrace();
            }
        }

    }

    //停止播放音乐
    public void stopMusic() {
        // Pause keeps the position and the prepared state; nothing happens if the player is null
        // or already idle.
        if (mp3 != null && mp3.isPlaying()) {
            mp3.pause();
        }
    }

    //释放音乐资源
    public void releaseMusic() {
        // Stops first if still playing, releases, then nulls mp3 so the null checks elsewhere skip
        // it.
        if (mp3 != null) {
            if (mp3.isPlaying()) {
                mp3.stop();
            }
            mp3.release();
            mp3 = null;
        }
    }

    //重新播放音乐
    private void rePlayMusic() {
        // Resumes from the paused position, or from the start after completion.
        if (null != mp3) {
            mp3.start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bind call fills every @BindView field from this view; they are null before it runs.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only delegates to the superclass.
        super.onViewCreated(view, savedInstanceState);
    }

    public void paste() {
        // Puts pasteString on the system clipboard as plain text labelled "copy" and confirms with
        // a short toast.
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("copy", pasteString);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Checkbox state is read after the tap has toggled it; e.g. an unchecked like box tapped
        // becomes checked and calls like, and a failure unchecks it again.
        switch (v.getId()) {
            case R.id.like_cb:
                if (likeCb.isChecked()) {
                    like(mottoId);
                } else {
                    unlike(mottoId);
                }
                break;
            case R.id.collect_cb:
                if (collectCb.isChecked()) {
                    collect(mottoId);
                } else {
                    unCollect(mottoId);
                }
                break;
            // Ignored until canNext is true; reset returns the player to idle so the next reply's
            // play can set a new data source.
            case R.id.refresh:
                if (canNext) {
                    if (mp3 != null) {
                        mp3.reset();
                    }
                    getHomeData();
                }
                break;
        }
    }

    private void finishAd() {
        // Records a finished ad by posting the fixed ad id; success only writes a log line, and
        // the reply is read with the same type as the like replies.
        AdBean adBean = new AdBean();
        adBean.setAdId("YOUR_AD_ID");
        String json = JSONObject.toJSONString(adBean);
        body = RequestBody.create(JSON, json);
        OkGo.<String>post(HttpApi.GET_AD_RECORD)
                .headers(TENANT_ID, "1")
                .headers(AUTHORIZATION, "Bearer " + SPUtils.getInstance().getString("token"))
                .upRequestBody(body)
                .execute(new StringCallback() {
                    //执行post请求后的回调
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (!isAdded()) {
                            return;
                        }
                        LikeReturnBean likeReturnBean = JSONObject.parseObject(response.body(), LikeReturnBean.class);
                        if (likeReturnBean.getCode() == 0) {
                            Log.e("AAAA", "获取成功");
                        } else if (likeReturnBean.getCode() == 401) {
                            showToast("登录失效请重新登录");
                            clearSp();
                            startActivity(new Intent(getContext(), LoginActivity.class));
                            getActivity().finish();
                        } else {
                            showToast(likeReturnBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (!isAdded()) {
                            return;
                        }
                        showToast("网络异常，请稍后再试");
                    }
                });
    }

    @Override
    public void onSjmAdLoaded(String s) {
        // Shows the ad as soon as it loads, so a paste tap goes straight to the video.
        rewardVideoAD.showAD(getActivity());
    }

    @Override
    public void onSjmAdError(SjmAdError sjmAdError) {

    }

    /**
     * Closing, showing and exposure events need no handling here.
     */
    @Override
    public void onSjmAdClose() {

    }

    @Override
    public void onSjmAdShow() {

    }

    @Override
    public void onSjmAdExpose() {

    }

    @Override
    public void onSjmAdReward(String s) {
        paste();
        finishAd();
    }

    @Override
    public void onSjmAdClick() {

    }

    @Override
    public void onSjmAdVideoComplete() {

    }

    @Override
    public void onSjmAdShowError(SjmAdError sjmAdError) {

    }

    @Override
    public void onSjmAdVideoCached() {

    }

    @Override
    public void onSjmAdTradeId(String s, String s1, boolean b) {

    }
}
