/*
 * Shows one artwork image full screen. It reads an ArtData parcel from the launching intent under
 * "extra_content" and closes at once when that parcel is missing or its image value is empty.
 * Otherwise it lays the window out behind a transparent status bar and passes the ImageView, the
 * art's M_id and its image value to MuseumUtils.loadImage. The back button closes the screen
 * through finishAfterTransition.
 */
package kr.co.prilaro.tengo.dradezo.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import common.util.StringChecker;

import app.dradezo.helper.MuseumUtils;

import kr.co.prilaro.tengo.dradezo.R;
import kr.co.prilaro.tengo.dradezo.data.ArtData;

public class ArtImageViewerActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art_image_viewer);

        ArtData art = null;
        Intent intent = getIntent();
        if (intent != null) {
            art = intent.getParcelableExtra("extra_content");
        }

        // Both checks must pass before anything else runs. The return after finish stops the
        // listener and image loading from being set up on a screen that is already closing.
        if(art == null || !StringChecker.isNotEmpty(art.getImage())){
            finish();
            return;
        }

        // 스테이터스바 영역을 침범하는 UI
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        findViewById(R.id.btn_back).setOnClickListener(this);

        ImageView imageView = findViewById(R.id.image_view);
        MuseumUtils.loadImage(this, imageView, null, art.getM_id(), art.getImage(), false, null);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back: // 닫기
                // finishAfterTransition plays any return transition set for this activity before
                // closing, and acts like finish when none is set.
                finishAfterTransition();
                break;
        }
    }
}
