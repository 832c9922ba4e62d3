package com.quavirex.haoyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.quavirex.haoyi.activity.found.FoundProbleomActivity;
import com.quavirex.haoyi.activity.found.ShareActivity;
import com.quavirex.haoyi.activity.my.MyAnswerActivity;
import com.quavirex.haoyi.activity.my.MyHyServerActivity;
import com.talronix.haoyi.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** One test per job of the message, service, feedback, "more" and share screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends MessageScreens {

	@Test
	public void myMessagesListTheMembersMessagesNewestFirst() throws Exception {
		member();
		MymessageActivity list = open(MymessageActivity.class, null);
		List<View> titles = all(list, R.id.text_viw_title, 2);
		assertEquals(2, titles.size());
		assertEquals("绑卡成功", ((android.widget.TextView) titles.get(0)).getText().toString());
		assertEquals("注册成功", ((android.widget.TextView) titles.get(1)).getText().toString());
		assertTrue(text(list, R.id.text_viw_context).startsWith("银行卡绑定成功"));
	}

	@Test
	public void serviceRowsOpenTheirPagesAndFeedbackRowOpensTheForm() {
		MyHyServerActivity service = open(MyHyServerActivity.class, null);
		int[] rows = {R.id.layout_hyserver_question, R.id.layout_hyserver_about, R.id.layout_hyserver_safe, R.id.layout_hyserver_hotline};
		String[] pages = {"guide", "about", "safety", "hotline"};
		String[] titles = {"新手指南", "关于我们", "安全保障", "客服热线"};
		until(() -> {
			service.findViewById(rows[0]).performClick();
			return shadowOf(service).peekNextStartedActivity() != null;
		});
		for (int i = 0; i < rows.length; i++) {
			if (i > 0) {
				service.findViewById(rows[i]).performClick();
			}
			Intent page = started(service);
			assertEquals(FoundProbleomActivity.class.getName(), page.getComponent().getClassName());
			assertTrue(page.getStringExtra("LoadUrl").endsWith("/page/" + pages[i]));
			assertEquals(titles[i], page.getStringExtra("Title"));
		}
		service.findViewById(R.id.layout_useranswer).performClick();
		assertNotNull(next(service, MyAnswerActivity.class));
	}

	@Test
	public void feedbackIsStoredByTheServerAndTheFormReturnsToService() throws Exception {
		member();
		MyAnswerActivity form = open(MyAnswerActivity.class, null);
		assertEquals(PHONE, text(form, R.id.et_useranswer_input_phone));
		((android.widget.EditText) form.findViewById(R.id.et_content)).setText("  希望增加自动投标  ");
		assertEquals("您的反馈提交成功！", clickForToast(form, R.id.tv_tijiaofanlui));
		assertNotNull(next(form, MyHyServerActivity.class));
		assertEquals(List.of("希望增加自动投标"), StubServer.feedback(PHONE));
	}

	@Test
	public void moreTabServiceRowAsksThenCallsTheServiceNumber() {
		MoreActivity more = open(MoreActivity.class, null);
		more.findViewById(R.id.relative022).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(ask).getTitle().toString().contains("000-12345678"));
		assertNull(shadowOf(more).peekNextStartedActivity());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent call = started(more);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:000-12345678", call.getDataString());
	}

	@Test
	public void shareHandsTheLinkToSmsAndMailAndReportsWeChatMissing() {
		Intent intent = new Intent().putExtra("title", "好易理财").putExtra("content", "注册送红包")
				.putExtra("imgurl", "http://wap.lending-app.example/img/share.png")
				.putExtra("redirecturl", "http://wap.lending-app.example/page/invite");
		ShareActivity share = open(ShareActivity.class, intent);
		share.findViewById(R.id.ll_message).performClick();
		Intent sms = started(share);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals("http://wap.lending-app.example/page/invite", sms.getStringExtra("sms_body"));

		share = open(ShareActivity.class, intent);
		share.findViewById(R.id.ll_email).performClick();
		Intent mail = started(share);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("好易理财", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("http://wap.lending-app.example/page/invite", mail.getStringExtra(Intent.EXTRA_TEXT));

		for (int row : new int[] {R.id.ll_friendquan, R.id.ll_weixfriend}) {
			share = open(ShareActivity.class, intent);
			assertEquals("没有安装微信，请先安装微信继续分享", clickForToast(share, row));
			assertNull(shadowOf(share).peekNextStartedActivity());
		}
	}
}
