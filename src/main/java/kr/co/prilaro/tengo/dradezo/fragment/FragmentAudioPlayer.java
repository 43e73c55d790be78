package kr.co.prilaro.tengo.dradezo.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import common.util.StringChecker;

import app.dradezo.task.ApiClient;
import app.dradezo.task.AudioPlayer;
import app.dradezo.helper.MuseumUtils;
import app.dradezo.helper.DradeZoUtils;

import java.util.ArrayList;

import kr.co.prilaro.tengo.dradezo.R;
import kr.co.prilaro.tengo.dradezo.activity.MainActivity;
import kr.co.prilaro.tengo.dradezo.data.ArtData;
import kr.co.prilaro.tengo.dradezo.data.MuseumData;

/**
 * Bottom player panel for one artwork's voice guide. It stays hidden until playArt first shows it,
 * and gets playback events through AudioPlayer.PlaybackListener.
 */
public class FragmentAudioPlayer extends Fragment
        implements View.OnClickListener, AudioPlayer.PlaybackListener {

    /**
     * Play shows only the pause button, Pause shows only the play button, and Download hides both
     * and shows the loading spinner.
     */
    public enum PlayState {
        Play,
        Pause,
        Download
    }

    public ArrayList<ArtData> artList;
    public ArtData currentArt;
    public Animation slideInAnim, slideOutAnim;
    public TextView nameText;
    public TextView authorText;
    public ProgressBar progressBar;
    public ImageView playImage;
    public View loadingView;
    public View playButton;
    public View pauseButton;
    public View rootView;

    /**
     * Set by onPlaybackStopped. While true, the play button replays the current artwork from the
     * start instead of resuming. pausePlayback leaves it false, so play then resumes.
     */
    public boolean paused;
    /**
     * True from the start of a download until its callback runs; playArt ignores every call in
     * between.
     */
    public boolean downloading;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_player_audio, container, false);

        progressBar = rootView.findViewById(R.id.progress_play);

        playImage = rootView.findViewById(R.id.image_play);
        playImage.setOnClickListener(this);

        nameText = rootView.findViewById(R.id.text_play_name);
        authorText = rootView.findViewById(R.id.text_play_author);

        playButton = rootView.findViewById(R.id.btn_play);
        playButton.setOnClickListener(this);

        pauseButton = rootView.findViewById(R.id.btn_pause);
        pauseButton.setOnClickListener(this);

        loadingView = rootView.findViewById(R.id.progress_play_loading);

        rootView.findViewById(R.id.btn_play_close).setOnClickListener(this);

        slideInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
        slideOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_down);

        // 기본 상태는 숨겨놓기
        rootView.setVisibility(View.INVISIBLE);
        return rootView;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_play_close: {
                closePlayer();
                break;
            }

            case R.id.image_play: {

                // The detail view needs MainActivity and a loaded artwork. If no museum is found
                // for the artwork's m_id, the tap does nothing.
                if (getActivity() instanceof MainActivity && currentArt != null) {

                    MuseumData museum = DradeZoUtils.findMuseum(getActivity(), currentArt.getM_id());
                    if (museum != null) {
                        ((MainActivity) getActivity()).showArtDetail(museum, artList, currentArt, null);
                    }
                }

                break;
            }

            case R.id.btn_pause: {
                pausePlayback();
                break;
            }

            case R.id.btn_play: {
                if (paused) {
                    // 처음부터 재시작함!
                    playArt(artList, currentArt);

                } else {
                    updateControls(PlayState.Play);
                    AudioPlayer.getInstance().resume();
                }
                break;
            }
        }
    }

    public void closePlayer() {

        // Null until onCreateView has run.
        if (rootView == null) {
            return;
        }

        // 재생 중이면 정지하고 대기 목록을 비움.
        AudioPlayer player = AudioPlayer.getInstance();
        if (player.mediaPlayer != null && player.mediaPlayer.isPlaying()) {
            player.mediaPlayer.stop();
            player.mediaPlayer.reset();
        }
        if (player.queue != null) {
            player.queue.clear();
        }

        rootView.setVisibility(View.INVISIBLE);
        rootView.startAnimation(slideOutAnim);
    }

    public void pausePlayback() {
        // The controls switch to Pause even if nothing was playing.
        updateControls(PlayState.Pause);

        AudioPlayer player = AudioPlayer.getInstance();
        if (player.mediaPlayer != null && player.mediaPlayer.isPlaying()) {
            player.mediaPlayer.pause();
        }
    }

    public boolean isShowing() {
        return rootView != null && rootView.getVisibility() == View.VISIBLE;
    }

    public void playArt(@NonNull ArrayList<ArtData> list, @NonNull ArtData art) {

        // 다운로드가 진행중이면 처리하지 않음.
        if (downloading) {
            return;
        }

        if (art == null || StringChecker.isNotEmpty(art.getVoiceUrl()) == false) {
            return; // 음성 파일 URL이 등록되지 않으면 처리하지 않음.
        }

        // Play 화면 위젯 노출
        if (rootView.getVisibility() != View.VISIBLE) {
            // Showing the panel for the first time slides it in and always goes on to load the
            // given artwork.
            rootView.setVisibility(View.VISIBLE);
            rootView.startAnimation(slideInAnim);

        } else {

            // 일시정지 중이 아니고 같은 작품이면 재생 중이면 처리하지 않음.
            if (paused == false && currentArt != null && currentArt.getA_id().equals(art.getA_id())) {

                // 재생중(아닌) 경우 재생함.
                AudioPlayer player = AudioPlayer.getInstance();
                if ((player.mediaPlayer != null && player.mediaPlayer.isPlaying()) == false) {
                    updateControls(PlayState.Play);
                    AudioPlayer.getInstance().resume();
                }
                return;
            }
        }

        // State is replaced before the file is found or downloaded, so a failed download still
        // leaves this artwork current for the image tap and a later restart.
        paused = false;
        artList = list;
        currentArt = art;

        // 작품 이름, 작가 지정
        nameText.setText(art.getName());
        authorText.setText(art.getAuthor());

        if (StringChecker.isNotEmpty(art.getThumbOrImage())) {
            playImage.setVisibility(View.VISIBLE);
            MuseumUtils.loadImage(getActivity(), playImage, null, art.getM_id(), art.getThumbOrImage());

        } else {
            playImage.setVisibility(View.GONE);
        }

        // 다운로드 받아둔 음성 파일이 존재하면 바로 재생, 아니면 네트워크에서 다운로드함.
        String savePath = MuseumUtils.getCachedFilePath(getActivity(), art.getM_id(), art.getVoiceUrl());

        // The cached path depends on the museum id and the voice URL, so a file saved earlier is
        // played without downloading again.
        if (DradeZoUtils.isNonEmptyFile(savePath)) {
            playFile(savePath);

        } else {

            // 음성 파일 다운로드 및 재생
            String url = art.getVoiceUrl();
            // Must be set before downloadFile. The callback clears it, and a second playArt during
            // the download is dropped rather than queued.
            downloading = true;

            updateControls(PlayState.Download);
            ApiClient.downloadFile(url, new DownloadCallback(savePath));
        }
    }

    public final void updateControls(PlayState state) {

        playButton.setVisibility(state == PlayState.Pause ? View.VISIBLE : View.INVISIBLE);
        pauseButton.setVisibility(state == PlayState.Play ? View.VISIBLE : View.INVISIBLE);

        if (state == PlayState.Download) {
            // Visibility is only written when it changes.
            if (loadingView.getVisibility() != View.VISIBLE) {
                loadingView.setVisibility(View.VISIBLE);
            }

        } else {
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onPlaybackStopped() {
        paused = true;
        updateControls(PlayState.Pause);
    }

    @Override
    public void onProgress(int progress, int total) {

        if (progressBar == null) {
            return;
        }

        // The maximum comes from each progress report and is reset only when the total changes.
        if (progressBar.getMax() != total) {
            progressBar.setMax(total);
        }
        progressBar.setProgress(progress);
    }


    public final void playFile(String path) {

        // A missing or empty file is ignored, and the controls stay as they were.
        if (DradeZoUtils.isNonEmptyFile(path) == false) {
            return;
        }

        AudioPlayer.getInstance().play(path, true, this);
        // play() has just told the previous listener (this panel) that it stopped.
        paused = false;
        updateControls(PlayState.Play);
    }

    /**
     * Inner class, so it keeps the fragment reachable until the download finishes. It may be
     * called off the UI thread, hence runOnUiThread below.
     */
    public class DownloadCallback implements ApiClient.FileCallback {

        public String path;

        public DownloadCallback(String savePath) {
            path = savePath;
        }

        @Override
        public void onDownloaded(byte[] bytes) {

            // Cleared before the result is checked, so a failed download doesn't block later
            // plays.
            downloading = false;

            // A null or zero-length result counts as a failed download.
            if (bytes != null && bytes.length != 0) {
                // Written before the activity check, so the file is cached even if the fragment
                // has been detached, and playArt finds it next time.
                DradeZoUtils.writeBytesToFile(path, bytes, false);

                if (getActivity() == null) {
                    return;
                }

                // A panel closed during the download stays silent.
                getActivity().runOnUiThread(() -> {
                    if (isShowing()) playFile(path);
                });

            } else {

                if (getActivity() == null) {
                    return;
                }

                getActivity().runOnUiThread(() -> {
                    // 다운로드 실패 안내 토스트 표시
                    DradeZoUtils.showToast(getActivity(), R.string.msg_file_download_fail);
                    closePlayer();
                });
            }
        }
    }
}
