/*
 * Compares the cached latest version with the installed one and either wires the update button or
 * hides it. The museum-data button always opens the management screen, and refresh() does nothing.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.dradezo.helper.DradeZoUtils;

import common.util.StringChecker;

import kr.co.prilaro.tengo.dradezo.R;
import kr.co.prilaro.tengo.dradezo.activity.MuseumDataManageActivity;

/**
 * Settings tab showing the app version. The update button gets a listener only when the server
 * reported a newer version.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tab_setting, container, false);

        root.findViewById(R.id.btn_manage_museum_data).setOnClickListener(this);

        String newVersion = DradeZoUtils.latestVersion;  // 최신버전
        String version = StringChecker.getVersionName(getActivity());

        String version_text = "";
        if (StringChecker.isNewerVersion(newVersion, version)) { // 새 버전이 있으면 업데이트 버튼 표시
            // The label takes the installed version first, then the newer one.
            version_text = getString(R.string.label_version_new, version, newVersion);
            root.findViewById(R.id.btn_update).setOnClickListener(this);
        } else
        {  // 현재 버전만 표시
            version_text = getString(R.string.label_version_curr, version);
            // Invisible views get no touches, so this button can never be tapped without its
            // listener.
            root.findViewById(R.id.btn_update).setVisibility(View.INVISIBLE);
        }
        TextView text_version = root.findViewById(R.id.text_version);
        text_version.setText(version_text);

        return root;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_manage_museum_data:
                startActivity(new Intent(getActivity(), MuseumDataManageActivity.class));
                break;

            case R.id.btn_update:
                // Reachable only when the newer-version branch set this listener.
                StringChecker.openStore(getActivity());
                break;
        }
    }

}
