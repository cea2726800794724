package com.welvazo.catchyou.activity.tag;

import com.welvazo.catchyou.JobTestSupport;
import static com.welvazo.catchyou.JobTestSupport.loginInApp;
import static com.welvazo.catchyou.JobTestSupport.naviButton;
import static com.welvazo.catchyou.JobTestSupport.next;
import static com.welvazo.catchyou.JobTestSupport.phone;
import static com.welvazo.catchyou.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.AppTool;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.message.LocationRecommendActivity;
import com.welvazo.catchyou.activity.my.MyActivity;
import com.welvazo.catchyou.contacts.TagRepository;
import com.welvazo.catchyou.map.LocationInfo;
import com.welvazo.catchyou.model.Tag;
import com.welvazo.uisdk.view.freshandfooter.PullFreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;


import server.LocalServer;

/** The tag jobs, from the My tab's tag row, against the local server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class TagJobsTest {

	static final String PASSWORD = "secret1";
	static final String ME = "13800000031";

	LocalServer server;

	@Before
	public void startServer() throws Exception {
		server = LocalServer.startForApp();
		RuntimeEnvironment.getApplication(); // App starts now, with the local server's address
		AccountManager.initModules(); // the logout reset: tests share the app's static state, as one process does
		server.addUser(phone(ME), PASSWORD, "阿明");
		JobTestSupport.setDeviceLocation(39.9, 116.4);
	}

	@After
	public void stopServer() {
		AccountManager.initModules();
		AppTool.shutdown();
		server.stop();
	}

	/** Hands a finished screen's result back to the screen that started it for a result. */
	static void returnResult(Activity from, Activity to) {
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	JSONObject api(String[] session, String path, String... params) throws Exception {
		return JobTestSupport.api(server, session, path, params);
	}

	String[] session() throws Exception {
		return JobTestSupport.session(server, ME, PASSWORD);
	}

	/** The tags the server keeps for me (read after the job, with a fresh session). */
	JSONArray serverTags() throws Exception {
		return api(session(), "tag/list").getJSONArray("data");
	}

	/** Logs in through the login screen and opens the tag list from the My tab's tag row. */
	TagListActivity openTagList() throws Exception {
		loginInApp(ME, PASSWORD);
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		my.findViewById(R.id.settingTextItemViewAuthority).performClick();
		return next(TagListActivity.class);
	}

	/** A tag made before the app starts (on another phone of mine). */
	void serverTag(String name, double lat, double lng) throws Exception {
		api(session(), "tag/create", "tag_name", name, "latitude", String.valueOf(lat), "longitude", String.valueOf(lng), "city", "北京");
	}

	/** Drags the place picker's map to a new place once the map shows: the camera moves, and when it stops the address is looked up. */
	static void pickPlace(EditTagLocationActivity picker, double lat, double lng) {
		waitFor("map shown", () -> picker.mapContainer.isMapReady());
		picker.mapContainer.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), picker.mapContainer.aMap.getCameraPosition().zoom));
		picker.mapContainer.setScrolling(true);
		waitFor("place picked", () -> addressShown(picker) && Math.abs(picker.mapContainer.bringOverlaysToFront().getLatitude() - lat) < 1e-6);
	}

	/** The picker's popup shows the picked place's address (looked up when the map settles). */
	static boolean addressShown(EditTagLocationActivity picker) {
		LocationInfo picked = picker.mapContainer.bringOverlaysToFront();
		return picked != null && picked.getFullAddress() != null;
	}

	/** Opens the detail of the only tag from the list. */
	TagDetailActivity openOnlyTag(TagListActivity list) throws Exception {
		waitFor("tag in the list", () -> list.listView.getAdapter() != null && list.tagList != null && list.tagList.size() == 1);
		list.listView.setSelection(0);
		View root = list.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		int pos = list.listView.getHeaderViewsCount();
		list.listView.performItemClick(list.listView.getChildAt(pos), pos, pos);
		return next(TagDetailActivity.class);
	}

	static boolean clickFirstClickable(View v) {
		if (v.hasOnClickListeners()) {
			return v.performClick();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (clickFirstClickable(((ViewGroup) v).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/** Tag list: tag/list on open and on pull to refresh. */
	@Test
	public void tagListLoadsAndRefreshes() throws Exception {
		serverTag("公司", 39.91, 116.41);
		TagListActivity list = openTagList();
		waitFor("first tag", () -> list.tagList != null && list.tagList.size() == 1);
		serverTagWithoutLogout("家", 39.95, 116.45);
		list.listView.refresh();
		waitFor("second tag after refresh", () -> list.tagList != null && list.tagList.size() == 2);
		assertEquals("公司", ((Tag) list.adapter.getItem(0)).tagName);
		assertFalse("a batch that fails is not reported as saved",
				com.welvazo.catchyou.dao.TagDao.insertTags(new java.util.ArrayList<Tag>(java.util.Arrays.asList((Tag) null))));
	}

	/** Adds through the app itself: the tag/create goes out with the app's session. */
	void serverTagWithoutLogout(String name, double lat, double lng) throws Exception {
		api(new String[] { AccountManager.getUserId(), AccountManager.getToken() }, "tag/create", "tag_name", name,
				"latitude", String.valueOf(lat), "longitude", String.valueOf(lng));
	}

	/** Add: name screen and place picker, then tag/create. */
	@Test
	public void addTagWithNameAndPlace() throws Exception {
		TagListActivity list = openTagList();
		naviButton(list, R.id.relativeLayoutNaviBarRight).performClick();
		AddTagActivity add = next(AddTagActivity.class);

		add.tagNameItem.performClick();
		TagDescriptionActivity name = next(TagDescriptionActivity.class);
		name.descriptionItem.setValue("健身房");
		naviButton(name, R.id.relativeLayoutNaviBarRight).performClick();
		assertTrue(name.isFinishing());
		returnResult(name, add);

		add.positionItem.performClick();
		EditTagLocationActivity picker = next(EditTagLocationActivity.class);
		pickPlace(picker, 39.93, 116.43);
		naviButton(picker, R.id.relativeLayoutNaviBarRight).performClick();
		returnResult(picker, add);

		naviButton(add, R.id.relativeLayoutNaviBarRight).performClick();
		waitFor("created", () -> TagRepository.queryAllTags() != null && TagRepository.queryAllTags().size() == 1);
		Tag tag = TagRepository.queryAllTags().get(0);
		assertEquals("健身房", tag.tagName);
		assertNotNull(tag.tagId);
		JSONObject onServer = serverTags().getJSONObject(0);
		assertEquals("健身房", onServer.getString("tag_name"));
		assertEquals(39.93, onServer.getDouble("latitude"), 1e-6);
	}

	/** Rename from the detail screen's name row: TagDescriptionActivity sends tag/edit. */
	@Test
	public void renameTag() throws Exception {
		serverTag("公司", 39.91, 116.41);
		TagDetailActivity detail = openOnlyTag(openTagList());
		detail.findViewById(R.id.settingTextItemViewTagDetailName).performClick();
		TagDescriptionActivity name = next(TagDescriptionActivity.class);
		name.descriptionItem.setValue("新公司");
		naviButton(name, R.id.relativeLayoutNaviBarRight).performClick();
		waitFor("renamed", () -> name.isFinishing());
		assertEquals("新公司", TagRepository.queryTagById(detail.tag.tagId).tagName);
		assertEquals("新公司", serverTags().getJSONObject(0).getString("tag_name"));
	}

	/** Move from the detail screen's position row: the place picker sends tag/edit. */
	@Test
	public void moveTag() throws Exception {
		serverTag("公司", 39.91, 116.41);
		TagDetailActivity detail = openOnlyTag(openTagList());
		detail.findViewById(R.id.settingTextItemViewTagDetailPosition).performClick();
		EditTagLocationActivity picker = next(EditTagLocationActivity.class);
		pickPlace(picker, 39.97, 116.47);
		naviButton(picker, R.id.relativeLayoutNaviBarRight).performClick();
		waitFor("moved", () -> picker.isFinishing());
		assertEquals(39.97, TagRepository.queryTagById(detail.tag.tagId).location.latitude, 1e-6);
		assertEquals(39.97, serverTags().getJSONObject(0).getDouble("latitude"), 1e-6);
	}

	/** Delete from the detail screen, after the confirm: tag/delete. */
	@Test
	public void deleteTagAfterConfirm() throws Exception {
		serverTag("公司", 39.91, 116.41);
		TagDetailActivity detail = openOnlyTag(openTagList());
		String tagId = detail.tag.tagId;
		detail.findViewById(R.id.buttonDeleteTag).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_positive).performClick();
		waitFor("deleted", () -> detail.isFinishing());
		assertNull(TagRepository.queryTagById(tagId));
		assertEquals(0, serverTags().length());
	}

	/** A place recommendation notice opens the picker in mode 1, which leads to a new tag there. */
	@Test
	public void recommendationNoticeLeadsToNewTag() throws Exception {
		String[] s = session();
		for (int i = 0; i < 3; i++) {
			api(s, "location/update", "latitude", "39.92", "longitude", "116.42", "city", "北京");
		}
		loginInApp(ME, PASSWORD);
		LocationRecommendActivity recommend = Robolectric.buildActivity(LocationRecommendActivity.class).setup().get();
		PullFreshListView lv = (PullFreshListView) recommend.findViewById(R.id.listView);
		lv.refresh();
		waitFor("recommendation listed", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount());
		View root = recommend.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		assertTrue("item clicked", clickFirstClickable(lv.getChildAt(lv.getHeaderViewsCount())));
		EditTagLocationActivity picker = next(EditTagLocationActivity.class);
		assertEquals(1, picker.mode);
		waitFor("the notice's place with its address", () -> addressShown(picker));
		naviButton(picker, R.id.relativeLayoutNaviBarRight).performClick();
		AddTagActivity add = next(AddTagActivity.class);
		assertEquals(1, add.mode);
		add.tagNameItem.performClick();
		TagDescriptionActivity name = next(TagDescriptionActivity.class);
		name.descriptionItem.setValue("咖啡馆");
		naviButton(name, R.id.relativeLayoutNaviBarRight).performClick();
		returnResult(name, add);
		naviButton(add, R.id.relativeLayoutNaviBarRight).performClick();
		waitFor("created", () -> TagRepository.queryAllTags() != null && TagRepository.queryAllTags().size() == 1);
		assertEquals("咖啡馆", TagRepository.queryAllTags().get(0).tagName);
		assertEquals(39.92, serverTags().getJSONObject(0).getDouble("latitude"), 1e-6);
	}
}
