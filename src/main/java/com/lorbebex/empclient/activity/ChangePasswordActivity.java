/*
 * A screen where the user changes their password. On confirm, the old password typed in must equal
 * the one held by ClientContext, and the two new entries must match. Then compId, userId and the
 * new password are posted as a form to the server whose address is stored under ipAndPort. A
 * response body of OK counts as success and opens LoginActivity. Cancel returns to
 * MainIconActivity.
 */
package com.lorbebex.empclient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorbebex.empclient.service.ClientContext;
import com.lorbebex.empclient.service.CustomerHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends Activity {
	// 新密码
	private EditText newText;
	// 再次输入密码
	private EditText newAgainText;
	// 原密码
	private EditText oldText;
	// 新密码
	private String newpass;
	// 再次输入密码
	private String newpassAgain;
	// 原密码
	private String oldpass;
	// 登录公司
	private String loginComp;
	// 登录用户
	private String loginUser;
	// 登录密码
	private String loginPwd;
	// 端口及地址
	private String ipAndPort;
	// 确认按钮
	private Button confirmBtn;
	// 取消按钮
	private Button cancelBtn;
	// 登录内置文件对象
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changpassword);

		// 查找页面各控件
		newText = (EditText) findViewById(R.id.newpass_editText);
		newAgainText = (EditText) findViewById(R.id.newpassagain_editText);
		oldText = (EditText) findViewById(R.id.oldpass_editText);
		confirmBtn = (Button) findViewById(R.id.confirm_change_button);
		cancelBtn = (Button) findViewById(R.id.cancel_change_button);

		// 设置内置文件的参数
		sp = getSharedPreferences("EmpClient", Context.MODE_PRIVATE);
		loginComp = sp.getString("login_comp", "");
		loginUser = sp.getString("login_user", "");
		loginPwd = sp.getString("login_pwd", "");

		// 确认修改的事件
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 取出ip地址
				ipAndPort = sp.getString("ipAndPort", "");
				// 原密码
				oldpass = oldText.getText().toString();
				// 新密码
				newpass = newText.getText().toString();
				// 新密码再次确认
				newpassAgain = newAgainText.getText().toString();
				String logpass;

				// A missing stored password is treated as empty, so the old-password field must
				// then be left empty to pass.
				if(ClientContext.createClientContext().getPwd()==null){
					logpass ="";
				}else{
					logpass=ClientContext.createClientContext().getPwd();
				}
				

				//	新旧密码校验
				if(!oldpass.equals(logpass)){
					// A mismatch only shows a tip; no request is sent.
					Toast.makeText(ChangePasswordActivity.this,
							ChangePasswordActivity.this.getString(R.string.psstips), 2500).show();

				}else if(!newpass.equals(newpassAgain)){
					// Two empty new-password fields are equal and pass this check.
					Toast.makeText(ChangePasswordActivity.this,
							ChangePasswordActivity.this.getString(R.string.pssagain), 2500).show();
				}
				else{
					try {
						// ipAndPort is read again on each click, so a changed server setting
						// applies at once; any failure building or sending the request lands in
						// the catch below.
						HttpPost post = new HttpPost("http://"
								+ ipAndPort + "/modifyPassword.action");

						List<NameValuePair> list = new ArrayList<NameValuePair>();
						list.add(new BasicNameValuePair("compId", ClientContext.createClientContext().getCompid()));
						list.add(new BasicNameValuePair("userId", ClientContext.createClientContext().getUserId()));
						list.add(new BasicNameValuePair("newPassword", newpass));

						// Encoded as UTF-8 so that non-ASCII passwords arrive intact.
						HttpEntity entity = new UrlEncodedFormEntity(list,
								"utf-8");
						post.setEntity(entity);

						HttpResponse response = CustomerHttpClient
								.getHttpClient().execute(post);
						// A status other than 200 gives no message at all.
						if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
							String content = EntityUtils.toString(response
									.getEntity());
							// Trimmed so that surrounding whitespace or a trailing newline still
							// matches OK; this activity is not finished after LoginActivity opens.
							if (content.trim().equals("OK")) {

								showMsg("修改成功");
						// 修改成功提示语
					   Toast.makeText(ChangePasswordActivity.this,
							ChangePasswordActivity.this.getString(R.string.success), 2000).show();
						startActivity(new Intent(
								ChangePasswordActivity.this,
								LoginActivity.class));
							}
							else {
								showMsg("修改失败");
							}		
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.i("Modified Password", "修改密码出现异常");
						showMsg("网络异常,请检查网络连接是否正常,服务器代码是否正确");
					}
				}
			}
		});
		// 取消修改的事件
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ChangePasswordActivity.this,
						MainIconActivity.class));
				// Finishing means Back from MainIconActivity does not return here.
				finish();
			}
		});
	}

	/**
	 * 显示指定的消息
	 */

	public void showMsg(final String msg) {

		// The Handler binds to the calling thread's Looper, so the toast is shown later on that
		// thread.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ChangePasswordActivity.this, msg, 2000).show();
			}
		});
	}
}
