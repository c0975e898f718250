/*
 * Handles both buttons of the add-authorization dialog that AuthManageActivity keeps in
 * moreDialog.
 */
package com.renvovan.watch.activity;

import android.view.View;
import android.widget.EditText;

import com.renvovan.watch.R;
import com.renvovan.watch.media.StringUtils;

/**
 * dia_left cancels; dia_right checks phone and then alias before passing both to addAuth.
 */
final class AuthAddDialogListener implements View.OnClickListener
{
    final AuthManageActivity activity;

    AuthAddDialogListener(AuthManageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if(view.getId() == R.id.dia_left)
        {
            activity.dismissMoreDialog();
        } else
        if(view.getId() == R.id.dia_right)
        {
            // The fields are looked up on moreDialog, so this listener only works while that
            // dialog exists and contains dia_phone and dia_alias.
            EditText phoneEdit = (EditText)activity.moreDialog.findViewById(R.id.dia_phone);
            EditText aliasEdit = (EditText)activity.moreDialog.findViewById(R.id.dia_alias);
            String phone = phoneEdit.getText().toString();
            String alias = aliasEdit.getText().toString();
            // Phone is checked before alias, so with both empty only the phone hint appears, and
            // nothing is added until both pass StringUtils.isBlank.
            if(StringUtils.isBlank(phone))
                activity.showToastRes(R.string.hint_phone);
            else
            if(StringUtils.isBlank(alias))
            {
                activity.showToastRes(R.string.hint_name);
            } else
            {
                // The dialog is closed before addAuth is called, so the typed text is read first.
                activity.dismissMoreDialog();
                AuthManageActivity.addAuth(activity, alias, phone);
            }
        }
    }
}
