/*
 * Base for fragments that load their content in initData. It runs once the view is created and
 * again whenever the fragment becomes visible while its view exists. Subclasses get a toast
 * helper, the JSON media type, the header names and clearSp. They must implement onClick because
 * the class declares View.OnClickListener.
 */
package com.book.easydao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public RequestBody body;
    public MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    public static String AUTHORIZATION = "Authorization";
    public static String TENANT_ID = "tenant-id";

    /**
     * Called after the subclass has inflated and bound its views, so initData can use them.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    public void showToast(String str) {
        Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
    }

    //清空SP
    public void clearSp() {
        SPUtils.getInstance().clear();
        // Written after the wipe, so needShow false is the one stored value left in place.
        SPUtils.getInstance().put("needShow", false);

    }

    protected abstract void initData();


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Before its view exists, onViewCreated loads the data instead.
        if (isVisibleToUser && getView() != null) {
            initData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Returns the platform default; subclasses override it to inflate their own layout, as
        // ClassFragment does.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
