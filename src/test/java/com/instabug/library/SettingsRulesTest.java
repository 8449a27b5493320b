package com.instabug.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.instabug.library.interactor.SendIssueUseCase;
import com.instabug.library.internal.storage.IssuesRepository;
import com.instabug.library.model.Issue;
import com.instabug.library.presenter.FeedbackPresenter;
import com.instabug.library.view.FeedbackView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The rules the report jobs rest on: the invocation value, and the comment and email checks. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    @After
    public void resetRepository() throws Exception {
        SdkTestSupport.resetRepository();
    }

    @Test
    public void invocationEventKeepsZeroOneTwoAndOnlyZeroAndTwoMoveTheOverflowItem() {
        Settings settings = new Settings(null);
        settings.setEnableOverflowMenuItem(false);
        settings.setInvocationEvent(2);
        assertEquals(2, settings.getInvocationEvent());
        assertTrue(settings.isEnableOverflowMenuItem());

        settings.setInvocationEvent(0);
        assertEquals(0, settings.getInvocationEvent());
        assertFalse(settings.isEnableOverflowMenuItem());

        settings.setInvocationEvent(1);
        assertEquals(1, settings.getInvocationEvent());
        assertFalse(settings.isEnableOverflowMenuItem());

        settings.setEnableOverflowMenuItem(true);
        settings.setInvocationEvent(7);
        assertEquals(3, settings.getInvocationEvent());
        assertTrue(settings.isEnableOverflowMenuItem());
        settings.setInvocationEvent(-1);
        assertEquals(3, settings.getInvocationEvent());
    }

    @Test
    public void feedbackChecksTheCommentFirstAndTheEmailOnlyWhenRequired() throws Exception {
        Settings settings = Instabug.getInstance().getSettingsBundle();
        final String[] input = {"  ", "not-an-email"};
        final List<String> warnings = new ArrayList<>();
        final List<Issue> sent = new ArrayList<>();
        FeedbackView view = (FeedbackView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{FeedbackView.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getUserText": return input[0];
                        case "getEmail": return input[1];
                        case "focusOnUserTextField": warnings.add("comment: " + args[0]); return null;
                        case "focusOnEmailField": warnings.add("email: " + args[0]); return null;
                        default: return method.getReturnType() == boolean.class ? false : null;
                    }
                });
        IssuesRepository repository = (IssuesRepository) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IssuesRepository.class}, (proxy, method, args) -> {
                    if (method.getName().equals("saveIssue")) {
                        sent.add((Issue) args[0]);
                    }
                    return null;
                });
        FeedbackPresenter presenter = new FeedbackPresenter(view, new SendIssueUseCase(repository), settings,
                Instabug.getInstance().getStorageModule().getIssueFactory());
        settings.setCommentRequired(true);
        settings.enableEmailField(true, true);

        presenter.onSendClicked();
        input[0] = "It crashed";
        presenter.onSendClicked();
        input[1] = null;
        presenter.onSendClicked();
        assertEquals(List.of("comment: Please write a comment.", "email: Please enter a valid email address.",
                "email: Please enter a valid email address."), warnings);
        assertTrue(sent.isEmpty());

        input[1] = "farmer@example.com";
        presenter.onSendClicked();
        settings.enableEmailField(true, false);
        input[1] = "not-an-email";
        presenter.onSendClicked();
        assertEquals(3, warnings.size());
        assertEquals(2, sent.size());
        JSONObject report = new JSONObject(sent.get(0).getJson());
        assertEquals("2", report.getString("type"));
        assertEquals("farmer@example.com", report.getString("email"));
        assertEquals("It crashed", report.getString("comment"));
    }
}
