/*
 * Shows the title, description and image resource of a BookInfo parcel passed in the intent extra
 * "extra_content". The close button ends the screen through finishAfterTransition.
 */
package kr.co.prilaro.tengo.dradezo.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import kr.co.prilaro.tengo.dradezo.R;
import kr.co.prilaro.tengo.dradezo.data.BookInfo;

public class BookInfoDescActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_info_desc);

        Intent intent = getIntent();
        // A missing intent and a missing extra both leave data null.
        BookInfo data = intent == null ? null : intent.getParcelableExtra("extra_content");
        // The close listener is registered before the null check, so the screen can still be
        // dismissed when no BookInfo arrived. In that case the layout's own texts and image stay
        // as they are.
        findViewById(R.id.btn_close).setOnClickListener(this);

        if(data == null){
            return;
        }

        TextView textTitle = findViewById(R.id.text_title);
        TextView textDesc = findViewById(R.id.text_desc);
        ImageView imageBook = findViewById(R.id.image_book);

        textTitle.setText(data.getTitle());
        textDesc.setText(data.getDescription());
        // The image comes from a packaged resource ID, not a URL, so no loader or fallback is
        // involved here.
        imageBook.setImageResource(data.getImageResId());
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_close: // 닫기
                finishAfterTransition();
                break;
        }
    }
}
