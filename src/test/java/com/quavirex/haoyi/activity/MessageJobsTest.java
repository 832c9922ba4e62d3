/*
 * Drives the message centre, system notices, personal messages, service, feedback, more and share
 * screens with Robolectric: each test opens a screen, clicks its views and checks what the next
 * screen shows or what StubServer received. The helpers come from MessageScreens and Screens.
 * member() registers and logs in a member before a screen needs one, open and next bring screens
 * up, all and list wait for rows, and until waits for a condition. Read state is kept by the
 * server: opening a detail, or sending the RequestNode read requests, marks a message read. The
 * lists then show this through the row background that read() compares.
 */
package com.quavirex.haoyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavirex.haoyi.activity.found.FoundProbleomActivity;
import com.quavirex.haoyi.activity.found.ShareActivity;
import com.quavirex.haoyi.activity.homepage.HomeMessageActivity;
import com.quavirex.haoyi.activity.homepage.HomePageActivity;
import com.quavirex.haoyi.activity.homepage.HomeXtActivity;
import com.quavirex.haoyi.activity.homepage.MessageGGActivity;
import com.quavirex.haoyi.activity.homepage.MessageHDActivity;
import com.quavirex.haoyi.activity.homepage.MessageMYActivity;
import com.quavirex.haoyi.activity.my.MyAnswerActivity;
import com.quavirex.haoyi.activity.my.MyHyServerActivity;
import com.quavirex.haoyi.adapter.MessageActivtiyAdapter;
import com.quavirex.haoyi.adapter.MymessageSystemNoticeAdapter;
import com.quavirex.haoyi.node.RequestNode;
import com.talronix.haoyi.R;

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** One test per flow of the message, service, feedback, "more" and share screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends MessageScreens {

	/**
	 * The activity tab (pager page 0) lists two messages, the second unread. Opening it and going
	 * back must turn only that row to the read look and keep page 0. The personal tab's first row
	 * is then opened through its layout_msg_more child. The return must land on page 1 with that
	 * row read, so the centre comes back on the tab the detail was opened from.
	 */
	@Test
	public void messageCentreListsBothTabsOpensDetailsThatThenShowAsRead() throws Exception {
		// Without a member, the message icon leads to login rather than the centre, and the
		// personal tab would have no messages.
		member();
		HomePageActivity home = open(HomePageActivity.class);
		home.findViewById(R.id.img_right).performClick();
		HomeMessageActivity centre = next(home, HomeMessageActivity.class);
		// Rows are in the server's order, so index 0 and 1 are the two activity messages as
		// published.
		List<View> hd = all(centre, R.id.linerayout, 2);
		assertEquals("黄金加息券限时抢购", text(hd.get(0), R.id.tet_title));
		assertEquals("签到7天赢刮刮卡", text(hd.get(1), R.id.tet_title));
		assertTrue(read(hd.get(1), false));
		hd.get(1).performClick();
		MessageHDActivity hdDetail = next(centre, MessageHDActivity.class);
		// The detail fills its views from a reply, so nothing is checked until the title is no
		// longer empty.
		until(() -> !text(hdDetail, R.id.tv_message_titlehddd).isEmpty());
		assertEquals("签到7天赢刮刮卡", text(hdDetail, R.id.tv_message_titlehddd));
		assertEquals("2016-04-20 10:00", text(hdDetail, R.id.tv_message_datehds));
		assertEquals("连续签到满7天即可参与刮刮卡抽奖。", text(hdDetail, R.id.vt_message_contenthd));
		assertEquals(View.VISIBLE, hdDetail.findViewById(R.id.liearsssfsaak).getVisibility());
		until(() -> { // the server's square picture, not the 2:1 stub shown while it loads
			// A null drawable means nothing is shown yet; equal width and height rejects the 2:1
			// placeholder.
			Drawable pic = ((ImageView) hdDetail.findViewById(R.id.img_message_pichd)).getDrawable();
			return pic != null && pic.getIntrinsicWidth() == pic.getIntrinsicHeight();
		});

		// Back starts the centre again, so the centre and its rows are looked up afresh from the
		// screen that next returns.
		hdDetail.findViewById(R.id.img_topBack).performClick();
		centre = next(hdDetail, HomeMessageActivity.class);
		hd = all(centre, R.id.linerayout, 2);
		assertTrue(read(hd.get(1), true));
		assertTrue(read(hd.get(0), false));
		// Page 0 is the activity tab; coming back from an activity detail must not move to the
		// personal tab.
		assertEquals(0, ((ViewPager) centre.findViewById(R.id.homepage_message_pager)).getCurrentItem());

		// tv_tab_Mymessage switches the pager to the personal messages, whose rows carry the id
		// sfsfsfaa.
		centre.findViewById(R.id.tv_tab_Mymessage).performClick();
		List<View> my = all(centre, R.id.sfsfsfaa, 2);
		// Exactly the two messages that member() causes: the card-binding one first, the older
		// registration welcome second.
		assertEquals(2, my.size());
		assertTrue(text(my.get(1), R.id.tet_message_context).startsWith("欢迎加入"));
		assertTrue(read(my.get(0), false));
		// The row opens through its layout_msg_more child, not through the row itself.
		my.get(0).findViewById(R.id.layout_msg_more).performClick();
		MessageMYActivity myDetail = next(centre, MessageMYActivity.class);
		until(() -> !text(myDetail, R.id.tv_message_titlexx).isEmpty());
		assertEquals("绑卡成功", text(myDetail, R.id.tv_message_titlexx));
		assertTrue(text(myDetail, R.id.vt_message_contentxx).startsWith("银行卡绑定成功"));
		// Only presence is checked, since this date is set by the server when the order is paid,
		// not published in advance.
		assertTrue(!text(myDetail, R.id.tv_message_datexx).isEmpty());

		myDetail.findViewById(R.id.img_topBack).performClick();
		HomeMessageActivity back = next(myDetail, HomeMessageActivity.class);
		my = all(back, R.id.sfsfsfaa, 2);
		// Page 1 shows that the centre reopened on the personal tab it was left from.
		assertEquals(1, ((ViewPager) back.findViewById(R.id.homepage_message_pager)).getCurrentItem());
		assertTrue(read(my.get(0), true));
		assertTrue(read(my.get(1), false));
	}

	/**
	 * Works without a member: linearRight on home leads to the notice list, here two rows in
	 * server order. The second row's detail shows its own title, date and content, and back
	 * returns to the list.
	 */
	@Test
	public void systemNoticesFromTheHomePageOpenWithDateTitleAndContent() {
		HomePageActivity home = open(HomePageActivity.class);
		// Waiting for the first notice on home makes sure home's replies are in before the click.
		until(() -> "平台系统升级公告".equals(text(home, R.id.tet_messsgg)));
		home.findViewById(R.id.linearRight).performClick();
		HomeXtActivity notices = next(home, HomeXtActivity.class);
		List<View> rows = all(notices, R.id.layout_msg_more, 2);
		assertEquals(2, rows.size());
		assertEquals("平台系统升级公告", text(rows.get(0), R.id.tet_messagesystem_title));
		assertEquals("五一假期回款安排", text(rows.get(1), R.id.tet_messagesystem_title));
		rows.get(1).performClick();
		MessageGGActivity detail = next(notices, MessageGGActivity.class);
		until(() -> !text(detail, R.id.tv_message_titless).isEmpty());
		assertEquals("五一假期回款安排", text(detail, R.id.tv_message_titless));
		assertEquals("2016-04-28 10:00", text(detail, R.id.tv_message_datess));
		assertEquals("五一假期期间到期的产品将于节后首个工作日回款。", text(detail, R.id.vt_message_contentdd));
		detail.findViewById(R.id.img_topBack).performClick();
		assertNotNull(next(detail, HomeXtActivity.class));
	}

	/**
	 * Publishes ten generated messages for both the activity and notice lists and marks ids 21 and
	 * 25 read through the app's own requests. It then scrolls each list so recycled row views are
	 * checked against the id each row now holds. The final check needs native graphics so that
	 * real bounds are measured: the notice title must end before the date to its right.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // titles measured as drawn
	public void reusedRowsOfActivitiesAndNoticesShowTheServersReadStateAndTitlesClearTheDate() {
		String token = member();
		StringBuilder messages = new StringBuilder();
		// Builds the JSON array by hand: "[" before id 21, "," before the others, and "]" appended
		// when published. Each id also goes into the title and day, so id 23 falls on day 23 of
		// the month.
		for (int id = 21; id <= 30; id++) {
			messages.append(id == 21 ? "[" : ",").append("{\"message_id\": \"").append(id).append("\", \"message_title\": \"第")
					.append(id).append("期理财课堂开课啦欢迎报名参加\", \"message_date\": \"2016-05-").append(id)
					.append(" 10:00\", \"message_content\": \"内容\", \"message_pic\": \"/img/msg_gold.png\"}");
		}
		// The same array goes to both lists, so the same ids are read in both.
		StubServer.publish("activityMessages", messages + "]");
		StubServer.publish("notices", messages + "]");
		// Set.of gives no order, which does not matter since each id is marked separately.
		Set<String> read = Set.of("21", "25");
		for (String id : read) {
			// ok requires a successful reply. The HD request marks an activity message read for
			// this member's token; the GG request marks a notice read and takes no member.
			ok(RequestNode.MessageHDRequest(id, PHONE, token));
			ok(RequestNode.MessageGGRequest(id));
		}
		HomePageActivity home = open(HomePageActivity.class);
		// The home notice line shows the first generated notice, proving the new list is served
		// before the screens are opened.
		until(() -> text(home, R.id.tet_messsgg).startsWith("第21期"));
		home.findViewById(R.id.img_right).performClick();
		// For activities, the view with the read look is the same view that holds the id tag,
		// linerayout.
		scrollAndCheckReadLooks(list(next(home, HomeMessageActivity.class), MessageActivtiyAdapter.class, 10), R.id.linerayout, R.id.linerayout, read);
		// home is still the screen clicked; the notice list comes from the screen that click
		// starts.
		home.findViewById(R.id.linearRight).performClick();
		ListView notices = list(next(home, HomeXtActivity.class), MymessageSystemNoticeAdapter.class, 10);
		// In notice rows the look sits on sfslinsdf, while the id tag is on layout_msg_more.
		scrollAndCheckReadLooks(notices, R.id.sfslinsdf, R.id.layout_msg_more, read);
		View row = notices.getChildAt(0);
		// The first row's title must end at or before the point where its time starts.
		assertTrue(row.findViewById(R.id.tet_messagesystem_title).getRight() <= row.findViewById(R.id.tet_system_time).getLeft());
	}

	/** Scrolls through the list a row at a time; each row shown has the read look just when the server has its message (the id in tagged's tag) read. */
	private static void scrollAndCheckReadLooks(ListView list, int look, int tagged, Set<String> read) {
		// Each pass asks for the next position as the first visible one. The loop has no bound and
		// ends only once position 9, the last of the ten rows used here, is on screen.
		for (int first = 0;; first++) {
			list.setSelection(first);
			int at = first;
			// Once the end is visible, the first visible position may stay below the one asked
			// for, so reaching position 9 also ends the wait.
			until(() -> list.getChildCount() > 0 && (list.getFirstVisiblePosition() == at || list.getLastVisiblePosition() == 9));
			for (int i = 0; i < list.getChildCount(); i++) {
				View row = list.getChildAt(i);
				// The id is read from each current child's tag, so a recycled row is judged by the
				// message it now shows, not by where it was first drawn.
				String id = row.findViewById(tagged).getTag().toString();
				assertTrue("row of message " + id, read(row.findViewById(look), read.contains(id)));
			}
			if (list.getLastVisiblePosition() == 9) {
				return;
			}
		}
	}

	/** Whether a message row shows the read background (erhf) rather than the unread one. */
	private static boolean read(View row, boolean read) {
		// Uses erhf for the read look and whitesdf otherwise; the result is true only when the
		// row's background matches the one chosen.
		int bg = read ? R.drawable.erhf : R.drawable.whitesdf;
		// Drawables loaded from one resource share a ConstantState, so comparing references
		// identifies the resource without comparing pixels.
		return row.getBackground().getConstantState() == row.getResources().getDrawable(bg, null).getConstantState();
	}

	/**
	 * Newest first: the card-binding message must come before the registration one.
	 */
	@Test
	public void myMessagesListTheMembersMessagesNewestFirst() throws Exception {
		member();
		MymessageActivity list = open(MymessageActivity.class);
		List<View> titles = all(list, R.id.text_viw_title, 2);
		assertEquals(2, titles.size());
		assertEquals("绑卡成功", ((TextView) titles.get(0)).getText().toString());
		assertEquals("注册成功", ((TextView) titles.get(1)).getText().toString());
		assertTrue(text(list, R.id.text_viw_context).startsWith("银行卡绑定成功"));
	}

	/**
	 * Each of the four service rows must start FoundProbleomActivity with a LoadUrl ending in its
	 * own /page path and its own title. The feedback row opens MyAnswerActivity instead.
	 */
	@Test
	public void serviceRowsOpenTheirPagesAndFeedbackRowOpensTheForm() {
		MyHyServerActivity service = open(MyHyServerActivity.class);
		int[] rows = {R.id.layout_hyserver_question, R.id.layout_hyserver_about, R.id.layout_hyserver_safe, R.id.layout_hyserver_hotline};
		String[] pages = {"guide", "about", "safety", "hotline"};
		String[] titles = {"新手指南", "关于我们", "安全保障", "客服热线"};
		// The first row is clicked again on every poll until a start is recorded, in case the
		// screen is not ready for the first click.
		until(() -> {
			service.findViewById(rows[0]).performClick();
			return shadowOf(service).peekNextStartedActivity() != null;
		});
		for (int i = 0; i < rows.length; i++) {
			// Row 0 was already clicked by the wait above; clicking it again would record a second
			// start.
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

	/**
	 * The form shows the member's phone. The content is typed with surrounding spaces; after the
	 * success toast the form must return to the service screen, and the server must hold the text
	 * as one entry without the spaces.
	 */
	@Test
	public void feedbackIsStoredByTheServerAndTheFormReturnsToService() throws Exception {
		member();
		MyAnswerActivity form = open(MyAnswerActivity.class);
		assertEquals(PHONE, text(form, R.id.et_useranswer_input_phone));
		((EditText) form.findViewById(R.id.et_content)).setText("  希望增加自动投标  ");
		assertEquals("您的反馈提交成功！", clickForToast(form, R.id.tv_tijiaofanlui));
		assertNotNull(next(form, MyHyServerActivity.class));
		// StubServer.feedback lists what the server stored for this phone.
		assertEquals(List.of("希望增加自动投标"), StubServer.feedback(PHONE));
	}

	/**
	 * The more tab's relative022 row first asks in a dialog that names the number. Only its
	 * negative button starts an ACTION_CALL with a tel: URI of that number.
	 */
	@Test
	public void moreTabServiceRowAsksThenCallsTheServiceNumber() {
		MoreActivity more = open(MoreActivity.class);
		more.findViewById(R.id.relative022).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(ask).getTitle().toString().contains("000-12345678"));
		// Nothing may be dialled before the answer.
		assertNull(shadowOf(more).peekNextStartedActivity());
		// The call sits on the negative button, not the positive one.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent call = started(more);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:000-12345678", call.getDataString());
	}

	/**
	 * A new share screen is opened for each target, so every click starts from a fresh screen. SMS
	 * and mail get the redirect link, the mail also gets the title as subject, and both WeChat
	 * rows toast instead of starting anything.
	 */
	@Test
	public void shareHandsTheLinkToSmsAndMailAndReportsWeChatMissing() {
		// Only redirecturl reaches the SMS body and the mail text, and title becomes the mail
		// subject.
		Intent intent = new Intent().putExtra("title", "理财平台").putExtra("content", "注册送红包")
				.putExtra("imgurl", "http://wap.lending-app.example/img/share.png")
				.putExtra("redirecturl", "http://wap.lending-app.example/page/invite");
		ShareActivity share = open(ShareActivity.class, intent);
		share.findViewById(R.id.ll_message).performClick();
		Intent sms = started(share);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// smsto: with no number leaves the recipient to the user.
		assertEquals("smsto:", sms.getDataString());
		assertEquals("http://wap.lending-app.example/page/invite", sms.getStringExtra("sms_body"));

		share = open(ShareActivity.class, intent);
		share.findViewById(R.id.ll_email).performClick();
		Intent mail = started(share);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("理财平台", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("http://wap.lending-app.example/page/invite", mail.getStringExtra(Intent.EXTRA_TEXT));

		// No WeChat app is installed under Robolectric, so both rows must toast and start nothing.
		for (int row : new int[] {R.id.ll_friendquan, R.id.ll_weixfriend}) {
			share = open(ShareActivity.class, intent);
			assertEquals("没有安装微信，请先安装微信继续分享", clickForToast(share, row));
			assertNull(shadowOf(share).peekNextStartedActivity());
		}
	}
}
