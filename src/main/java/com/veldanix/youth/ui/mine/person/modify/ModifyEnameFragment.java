/*
 * Edits the user's English name in a fragment stacked on the profile screen. A TextWatcher keeps
 * the confirm button enabled only while the field has text, and the field is prefilled with the
 * stored name. Confirming sends the name through a lazily made ModifyEnameTask. On success the
 * name is saved to AccountManger, a ModifyEnameEvent is posted for the host, and the fragment
 * backs out. Detaching tells the host, through OnPersonEventListenr, to restore its title and
 * cancels a pending request.
 */
package com.veldanix.youth.ui.mine.person.modify;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldanix.meten_base.BaseFragment;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.utils.EditTextUtils;
import com.veldanix.youth.R;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.event.ModifyEnameEvent;
import com.veldanix.youth.network.task.user.ModifyEnameTask;
import com.veldanix.youth.network.taskimp.user.ModifyEnameTaskImp;
import com.veldanix.youth.ui.mine.person.OnPersonEventListenr;

import org.greenrobot.eventbus.EventBus;

public class ModifyEnameFragment extends BaseFragment {
    private Button btnConfirm;

    /**
     * Set only when the host activity implements the interface; cleared in onDetach.
     */
    private OnPersonEventListenr mOnPersonEventListenr;
    private ModifyEnameTask mTask;

    private EditText etEname;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPersonEventListenr) {
            mOnPersonEventListenr = (OnPersonEventListenr) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_modify_ename, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
         etEname = view.findViewById(R.id.et_e_name);
         btnConfirm = view.findViewById(R.id.btn_confirm);
         // Starts disabled; the watcher below turns it on once the field has text.
         btnConfirm.setEnabled(false);
        etEname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the prefill setText further down, so a stored
                // name enables the button at once; clearing the field disables it again.
                if (TextUtils.isEmpty(s)) {
                    btnConfirm.setEnabled(false);
                } else {
                    btnConfirm.setEnabled(true);
                }

                EditTextUtils.lineNumberLimit(etEname, s, 1);
            }
        });

        btnConfirm.setOnClickListener(v -> {
            //确认按钮
            if (TextUtils.isEmpty(etEname.getText())) {
                showProgressDialog("改名中....");
            } else {
                task();
            }


        });

        //如果不为空，初始化
        String enName = AccountManger.getUserInfo().getEnName();
        if (!TextUtils.isEmpty(enName)) {
            etEname.setText(enName);
            // Puts the cursor at the trimmed length of the text, e.g. at 3 after "Tom".
            etEname.setSelection(etEname.getText().toString().trim().length());
            etEname.requestFocus();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs when the back stack pops this fragment, so the host's title is restored whichever
        // way the user leaves.
        mOnPersonEventListenr.backFromModifyEnam();
        mOnPersonEventListenr = null;
        // mTask exists only once a rename has been attempted, so cancel is only called in that
        // case.
        if (mTask != null) {
            mTask.cancel();
        }
    }

    private void task() {
        if (mTask == null) {
            mTask = new ModifyEnameTaskImp();
        }
        showProgressDialog("修改中...");
        mTask.modify(etEname.getText().toString(), new OnResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // Saving and posting come before the visibility check, so the stored name and the
                // host's row update even when this fragment is no longer shown.
                AccountManger.saveEname(etEname.getText().toString());
                //发event
                ModifyEnameEvent event = new ModifyEnameEvent(etEname.getText().toString());
                EventBus.getDefault().post(event);

                if (!isVisible()) {
                    return;
                }
                hideProgressDialog();
                // Backing out pops this fragment off the back stack, which leads to onDetach and
                // the title reset.
                getActivity().onBackPressed();
            }

            @Override
            public void onFailure(NetworkError error) {
                // When the fragment is not visible, the dialog is not hidden and no toast is
                // shown.
                if (!isVisible()) {
                    return;
                }
                hideProgressDialog();
                showToast(error.getMessage());
            }
        });
    }
}
