/*
 * Abstract base fragment whose subclasses must implement refresh(); configuration changes are
 * passed straight to the platform.
 */
package app.fragment;

import android.content.res.Configuration;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public abstract void refresh();
}
