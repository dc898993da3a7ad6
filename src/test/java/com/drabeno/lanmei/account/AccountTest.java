/*
 * Tests the Account tab and the Recharge screen against ReaderServer, where reader1 and reader2
 * start with 0 coins. Input checks made locally are asserted at once, and server replies are
 * awaited with waitFor. PayTask and WXAPIFactory have static paid switches that decide how a
 * payment ends. The @After method turns both switches off so that no later test gets a paid
 * result.
 */
package com.drabeno.lanmei.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.drabeno.ServerTest;
import com.drabeno.lanmei.R;
import com.drabeno.lanmei.ZhuyeActivity;
import com.drabeno.service.DrabenoService;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTest {

	@After
	public void unpaid() {
		PayTask.setPaidForTest(false);
		WXAPIFactory.setPaidForTest(false);
	}

	private Account openAccount() throws InterruptedException {
		ZhuyeActivity main = Robolectric.buildActivity(ZhuyeActivity.class).setup().get();
		ShadowDialog.getLatestDialog().dismiss();
		main.findViewById(R.id.main_tab_account_radio).performClick();
		// The fragment's view may not exist right after the tab click, so the helper waits for it.
		waitFor(() -> Account.getInstance().getView() != null);
		return Account.getInstance();
	}

	private static void login(Account account, String name, String password) {
		account.usernameInput.setText(name);
		account.passwordInput.setText(password);
		// Only clicks; callers wait for any server reply themselves.
		account.loginButton.performClick();
	}

	private static String text(Account account, int id) {
		return ((TextView) account.getView().findViewById(id)).getText().toString();
	}

	@Test
	public void loginFormChecksItsFieldsAndLogsIn() throws Exception {
		Account account = openAccount();
		assertEquals(View.VISIBLE, account.getView().findViewById(R.id.loggedOutView).getVisibility());
		// An empty name, then an empty password, is refused locally, so the toast is there without
		// waiting.
		login(account, "", "x");
		assertEquals(account.getString(R.string.username_email_mobile_empty), ShadowToast.getTextOfLatestToast());
		login(account, "reader1", "");
		assertEquals(account.getString(R.string.user_password_empty), ShadowToast.getTextOfLatestToast());
		login(account, "reader1", "wrong");
		// A wrong password needs the server's answer, so this toast is awaited.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

		login(account, "reader1", "secret1");
		waitFor(() -> account.getView().findViewById(R.id.loggedInView).getVisibility() == View.VISIBLE);
		assertEquals("reader1", text(account, R.id.username_label));
		// The score shows the coin count followed by 个.
		assertEquals("0个", text(account, R.id.score_label));
		assertEquals("普通会员", text(account, R.id.vip_label));

		account.logoutButton.performClick();
		assertEquals(View.VISIBLE, account.getView().findViewById(R.id.loggedOutView).getVisibility());
		// With the cached user cleared, getLoginUser must look again through the activity and
		// still find nobody after logout.
		DrabenoService.getInstance().setLoginUser(null);
		assertNull("a new start finds nobody", DrabenoService.getInstance().getLoginUser(account.getActivity()));
	}

	@Test
	public void oneTapSignUpUsesThePhoneNumberAndThePasswordToggleShowsIt() throws Exception {
		Account account = openAccount();
		account.registerButton.performClick();
		// The device reports no line-1 number yet, so one-tap sign-up stops with
		// cannot_read_mobile.
		assertEquals(account.getString(R.string.cannot_read_mobile), ShadowToast.getTextOfLatestToast());

		CheckBox shown = account.rememberPasswordBox;
		// Each toggle flips rememberPasswordBox and switches the input between the visible and
		// hidden password types.
		account.passwordToggleLayout.performClick();
		assertTrue(shown.isChecked());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
				account.passwordInput.getInputType());
		account.passwordToggleLayout.performClick();
		assertFalse(shown.isChecked());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
				account.passwordInput.getInputType());

		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Once the telephony shadow reports a number, sign-up logs in with that number as the user
		// name.
		shadowOf(phone).setLine1Number("13800138000");
		account.registerButton.performClick();
		waitFor(() -> account.getView().findViewById(R.id.loggedInView).getVisibility() == View.VISIBLE);
		assertEquals("13800138000", text(account, R.id.username_label));
	}

	@Test
	public void vipDialogShowsThePriceAndBuysWhenTheBalanceAllows() throws Exception {
		Account account = openAccount();
		login(account, "reader2", "secret2");
		// refreshButton stays null until the logged-in view is set up.
		waitFor(() -> account.refreshButton != null);
		account.refreshButton.performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.vip_price_hint) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A balance of 0 is below the 300 per month, so the dialog shows the shortfall instead of
		// a month limit.
		assertEquals("每月vip需要300墨玉", ((TextView) dialog.findViewById(R.id.vip_price_hint)).getText().toString());
		assertEquals("墨玉余额不足请先充值!", ((TextView) dialog.findViewById(R.id.maxMonths)).getText().toString());
		dialog.findViewById(R.id.confirm).performClick();
		assertEquals(account.getString(R.string.month_empty), ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.month_input)).setText("1");
		dialog.findViewById(R.id.confirm).performClick();
		// One month at 300 against a balance of 0 is refused with the top-up toast.
		assertEquals("墨玉余额不足，请先充值！", ShadowToast.getTextOfLatestToast());
		// Feeding the callback an empty JSONObject checks that a reply without the price still
		// opens a dialog with the shortfall text.
		new VipScoreCallback(new AccountClickListener(account)).OnGetJsonDone(new JSONObject());
		Dialog priceless = ShadowDialog.getLatestDialog();
		assertEquals("a reply without the price", "墨玉余额不足请先充值!",
				((TextView) priceless.findViewById(R.id.maxMonths)).getText().toString());
		priceless.findViewById(R.id.cancel).performClick();

		// credit gives account 2, the logged-in reader2, 700 coins on the server, and loadUser
		// fetches the new balance.
		server.credit(2, 700);
		account.loadUser();
		waitFor(() -> "700个".equals(text(account, R.id.score_label)));
		account.refreshButton.performClick();
		// Holding the old dialog lets the wait detect the new one.
		waitFor(() -> ShadowDialog.getLatestDialog() != priceless);
		Dialog second = ShadowDialog.getLatestDialog();
		// 700 / 300 rounds down to 2 months.
		assertEquals("最多可充值2个月", ((TextView) second.findViewById(R.id.maxMonths)).getText().toString());
		((EditText) second.findViewById(R.id.month_input)).setText("2");
		second.findViewById(R.id.confirm).performClick();
		// Two months cost 600 and leave 100, and the label changes to the monthly member text.
		waitFor(() -> "包月会员".equals(text(account, R.id.vip_label)));
		assertEquals("100个", text(account, R.id.score_label));
		assertFalse(second.isShowing());
	}

	private Recharge openRecharge() throws InterruptedException {
		Account account = openAccount();
		login(account, "reader1", "secret1");
		waitFor(() -> account.rechargeButton != null);
		account.rechargeButton.performClick();
		// Robolectric only records the started intent, so the test builds Recharge from that
		// intent.
		Intent intent = shadowOf(account.getActivity()).getNextStartedActivity();
		Recharge recharge = Robolectric.buildActivity(Recharge.class, intent).setup().get();
		// The hint text arrives from the server, so non-empty text means the screen has loaded.
		waitFor(() -> recharge.hintText.getText().length() > 0);
		return recharge;
	}

	@Test
	public void rechargeShowsTheRateChoosesAPayTypeAndAlipayAnswersUnpaidUnlessPaid() throws Exception {
		Recharge recharge = openRecharge();
		assertEquals("提示:1元等于100墨玉（请输入1元的整数倍）", recharge.hintText.getText().toString());
		assertTrue(recharge.rechargeDescText.getText().toString().startsWith("充值后墨玉立即到账"));
		// Tapping the row or the radio sets payType (1 for wechat, 0 for alipay), and only one
		// radio stays checked.
		recharge.findViewById(R.id.wechat_layout).performClick();
		assertEquals(1, recharge.payType);
		assertTrue(((RadioButton) recharge.findViewById(R.id.wechat_radio)).isChecked());
		recharge.findViewById(R.id.alipay_radio).performClick();
		assertEquals(0, recharge.payType);
		assertFalse(((RadioButton) recharge.findViewById(R.id.wechat_radio)).isChecked());

		View pay = recharge.findViewById(R.id.pay_button);
		// An empty amount and zero get the same local refusal.
		for (String amount : new String[] { "", "0" }) {
			recharge.amountInput.setText(amount);
			pay.performClick();
			assertEquals("请输入充值金额！", ShadowToast.getTextOfLatestToast());
		}
		recharge.amountInput.setText("5");
		pay.performClick();
		// The order reaches the server with money 5, but the unpaid PayTask ends in the failure
		// toast and the screen stays open.
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(5, server.orders().get(0).getInt("money"));
		assertFalse(recharge.isFinishing());

		// With payment switched on, the same button ends in the success toast and closes the
		// screen.
		PayTask.setPaidForTest(true);
		pay.performClick();
		waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(recharge.isFinishing());
	}

	@Test
	public void wechatStaysOpenUnpaidAndItsResultBroadcastClosesTheScreen() throws Exception {
		Recharge recharge = openRecharge();
		recharge.selectPayType(1);
		recharge.amountInput.setText("3");
		// Offline, the request is refused at once with the network error toast, and the loading
		// dialog is closed again.
		network(false);
		recharge.findViewById(R.id.pay_button).performClick();
		assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
		assertFalse("offline closes the dialog", recharge.loadingDialog.isShowing());
		network(true);
		recharge.findViewById(R.id.pay_button).performClick();
		// Online, the order reaches the server and the loading dialog closes, but an unpaid result
		// leaves the screen open.
		waitFor(() -> server.orders().size() == 1 && !recharge.loadingDialog.isShowing());
		assertFalse(recharge.isFinishing());

		WXAPIFactory.setPaidForTest(true);
		Recharge paid = openRecharge();
		paid.selectPayType(1);
		paid.amountInput.setText("3");
		paid.findViewById(R.id.pay_button).performClick();
		waitFor(paid::isFinishing);
		// A paid result finishes a second Recharge screen with result code 1001.
		assertEquals(1001, shadowOf(paid).getResultCode());
	}
}
