package app.util2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.jaltatia.base.home.ActivityStack;
import com.jaltatia.base.home.AppLogger;
import com.jaltatia.base.home.CommonBaseActivity;
import com.jaltatia.base.webview.BaseWebViewActivity;

import java.util.List;
import java.util.Stack;

import router.PageRouter;

/**
 * The navigation helper.
 */

public class NavigationHelper {
    /**
     * Any negative flags value, this one included, leaves the intent flags untouched; 0 is still
     * applied.
     */
    public static final int NO_FLAG = -1;

    public static Postcard buildPostcard(String path, int flags, Bundle args,
                                         int enterAnim, int exitAnim) {
        Postcard postcard = PageRouter.getInstance()
                .build(path)
                .with(args)
                .withTransition(enterAnim, exitAnim);
        if (flags >= 0) {
            postcard.withFlags(flags);
        }
        return postcard;
    }

    /**
     * 栈内存在就关闭所有Activity.
     *
     * @param pageIds 页面id集合
     */
    @MainThread
    public static void finishActivities(List<String> pageIds) {
        // Finishes every matching activity, not just the topmost one. Blank ids are skipped, and
        // an empty stack or an empty id list does nothing.
        Stack<Activity> activityStack = ActivityStack.getInstance().getStack();
        if (activityStack.isEmpty() || pageIds.isEmpty()) {
            return;
        }
        // Read once before any finish call, and reused as the scan bound for every page id.
        int size = activityStack.size();
        for (String pageId : pageIds) {
            if (pageId.isEmpty()) {
                continue;
            }
            for (int i = size - 1; i >= 0; i--) {
                Activity activity = activityStack.elementAt(i);
                if (activity instanceof CommonBaseActivity && pageId.equals(((CommonBaseActivity) activity).getPageInfo().getPageId())) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Closes every activity above the target and keeps the target itself. With a page id, the
     * target is the topmost matching activity. With an empty id, the target is the activity just
     * below the top, so only the top page closes. Returns false and finishes nothing when there is
     * no target, e.g. one activity on the stack and an empty id gives position -1.
     */
    @MainThread
    public static boolean popToPage(String pageId, @Nullable String cancelReason, int finishResultCode) {
        Stack<Activity> activityStack = ActivityStack.getInstance().getStack();
        if (activityStack.isEmpty() && TextUtils.isEmpty(pageId)) {
            return false;
        }
        int targetPosition = -1;
        int stackSize = activityStack.size();
        if (!TextUtils.isEmpty(pageId)) {
            for (int i = stackSize - 1; i >= 0; i--) {
                Activity activity = activityStack.elementAt(i);
                if (activity instanceof CommonBaseActivity && pageId.equals(((CommonBaseActivity) activity).getPageInfo().getPageId())) {
                    targetPosition = i;
                    break;
                }
            }
        } else {
            //pageId为空则关闭当前页面
            targetPosition = stackSize - 2;
        }

        if (targetPosition >= 0) {
            // Finishes from the top down; for example, stack size 4 with target 1 finishes index
            // 3, then index 2.
            for (int i = stackSize - 1; i > targetPosition; i--) {
                activityStack.elementAt(i).finish();
            }

            Activity activity = activityStack.elementAt(targetPosition);
            // Only a web view target receives the result code and the cancel reason.
            if (activity instanceof BaseWebViewActivity) {
                BaseWebViewActivity baseWebViewActivity = (BaseWebViewActivity) activity;
                baseWebViewActivity.onPageReturned(finishResultCode, cancelReason);
            }
            return true;
        }
        return false;
    }

    /**
     * Navigate to a page.
     *
     * @param path The page path.
     */
    public static void navigateTo(String path) {
        PageRouter.getInstance().build(path).navigation();
    }

    /**
     * Navigate to a page.
     *
     * @param path  The page path.
     * @param flags The open flag.
     */
    public static void navigateWithFlags(String path, int flags) {
        Postcard postcard = PageRouter.getInstance().build(path);
        if (flags >= 0) {
            postcard.withFlags(flags);
        }
        postcard.navigation();
    }

    /**
     * Navigate to a page.
     *
     * @param path         The page path.
     * @param flags        The open flag.
     * @param bundleParams The bundle parameters.
     */
    public static void navigateWithBundle(String path, int flags, Bundle bundleParams) {
        Postcard postcard = PageRouter.getInstance().build(path).with(bundleParams);
        if (flags >= 0) {
            postcard.withFlags(flags);
        }
        postcard.navigation();
    }

    /**
     * Navigate to a page.
     *
     * @param srcActivity The source page activity.
     * @param path        The page path.
     * @param requestCode The request code.
     */
    public static void navigateForResult(Activity srcActivity, String path, int requestCode) {
        // A request code of zero or less is only logged, and no navigation starts.
        if (requestCode <= 0) {
            AppLogger.logInfo(NavigationHelper.class.getSimpleName(), "Request Code must greater than 0.");
            return;
        }
        PageRouter.getInstance().build(path).navigation(srcActivity, requestCode);
    }

    /**
     * Navigate to a page.
     *
     * @param srcActivity  The source page activity.
     * @param path         The page path.
     * @param requestCode  The request code.
     * @param bundleParams The bundle parameters.
     */
    public static void navigateForResultWithBundle(Activity srcActivity,
                                                   String path,
                                                   int requestCode,
                                                   Bundle bundleParams) {
        // Same rule as navigateForResult: a request code of zero or less means nothing opens.
        if (requestCode <= 0) {
            AppLogger.logInfo(NavigationHelper.class.getSimpleName(), "Request Code must greater than 0.");
            return;
        }
        PageRouter.getInstance().build(path).with(bundleParams).navigation(srcActivity, requestCode);
    }

    /**
     * Navigate to a page.
     *
     * @param context        The context to start to open page.
     * @param path           The page path.
     * @param flags          the open flag.
     * @param params         The bundle parameters.
     * @param navigationCallback The callback to listen the navigation fate.
     */
    public static void navigateWithCallback(Context context,
                                            String path,
                                            int flags,
                                            Bundle params,
                                            NavigationCallback navigationCallback) {
        Postcard postcard = PageRouter.getInstance().build(path).with(params);
        if (flags >= 0) {
            postcard.withFlags(flags);
        }
        postcard.navigation(context, navigationCallback);
    }

}
