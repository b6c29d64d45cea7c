/*
 * Checks how MessageCenterPresenter reports each outcome of its list request to an attached view.
 * A stub IView stores the list, the new-message flag and the finish result in fields. load sends
 * the request and waits until onRequestFinish has set mFinishedOk, which stays null until then.
 * The tests cover a logged-in success, a failure the server reports while logged out, and a
 * refused connection on a closed port.
 */
package com.Brirovo.DaMiYinApp.module.message;

import com.Brirovo.DaMiYinApp.Backend;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.module.message.bean.MessageDataBean;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A request's way through BaseWebService and BasePresenter to the view, for each outcome. */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a new presenter and empty
     * fields.
     */
    private final MessageCenterPresenter mPresenter = new MessageCenterPresenter();
    private List<MessageDataBean> mList;
    /**
     * Boxed so that null means the callback has not run yet.
     */
    private Boolean mHaveNew;
    private Boolean mFinishedOk;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        mPresenter.attachView(new MessageCenterContract.IView() {
            @Override
            public void initListData(List<MessageDataBean> datas, boolean isHaveNew) {
                mList = datas;
                mHaveNew = isHaveNew;
            }

            @Override
            public void onRequestFinish(int requestType, boolean isSuccess) {
                // Only the ListInit request is expected from loadInitListData; any other type
                // fails the assertion.
                assertEquals(MessageCenterContract.RequestType.ListInit, requestType);
                mFinishedOk = isSuccess;
            }

            @Override
            public void showToast(String msg) {
            }
        });
    }

    private void load() throws Exception {
        mPresenter.loadInitListData();
        Backend.await(() -> mFinishedOk != null);
    }

    @Test
    public void successReachesOnSuccess() throws Exception {
        AppParams.IS_LOGIN = true;
        UserSharedPref.getInstance().setUserId("1004");
        load();
        assertTrue(mFinishedOk);
        // The seed gives user 1004 three messages, with the new-message flag true.
        assertEquals(3, mList.size());
        assertTrue(mHaveNew);
    }

    @Test
    public void serverFailureReachesOnErrorWithItsMessage() throws Exception {
        AppParams.IS_LOGIN = false;
        load();
        assertFalse(mFinishedOk);
        // On failure initListData is not called, so the list stays null.
        assertNull(mList);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkFailureReachesOnErrorWithoutResult() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket at once leaves a port with nothing listening, so
        // the request fails at connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("damiyin.api.base", "http://127.0.0.1:" + closedPort + "/");
        AppParams.IS_LOGIN = true;
        UserSharedPref.getInstance().setUserId("1004");
        load();
        assertFalse(mFinishedOk);
        assertNull(mList);
        // Unlike a server failure, a network error shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
