/*
 * A stand-in for the sign-in service, which is not rebuilt here: the typed name becomes the member
 * id and nickname (m1 and m2 are the members of the CMS stand-in's seed data).
 */
package stubs.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.tcrbs.R;

import de.greenrobot.event.EventBus;

public class LoginStubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText name = new EditText(this);
        name.setHint(R.string.login_stub_name);
        name.setSingleLine();
        Button confirm = new Button(this);
        confirm.setText(R.string.login);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String memberId = name.getText().toString().trim();
                if (memberId.isEmpty()) {
                    return;
                }
                AccountEntity account = new AccountEntity();
                account.setMemberid(memberId);
                account.setNickname(memberId);
                AccountUtils.saveAccountEntity(LoginStubActivity.this, account);
                LoginAccountEntity event = new LoginAccountEntity();
                event.isSuccess = true;
                event.loginType = (LoginType) getIntent().getSerializableExtra("loginType");
                EventBus.getDefault().post(event);
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(name);
        layout.addView(confirm);
        setContentView(layout);
    }
}
