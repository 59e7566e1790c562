/*
 * Process-wide singleton that keeps Activities in push order. It finds them by short class name,
 * returns the top live one or the bottom one, and finishes all of them. pushActivity ignores an
 * Activity already present. Entries stay until removeActivity is called, including after
 * finishAll. Stack extends Vector, so single operations are synchronized, but the loops here
 * iterate without holding a lock.
 */
package com.jaltatia.base.home;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * ActivityStack用于管理Activity栈，保证同一Activity在栈中只存在一次
 */
public class ActivityStack {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    public volatile static ActivityStack instance;
    /**
     * Public and not final, so it can be replaced or set to null; pushActivity recreates it if it
     * is null.
     */
    public Stack<Activity> activityStack=new Stack<>();

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class){
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // search returns -1 only when no element equals the argument, so each instance is stored
        // at most once.
        if (activityStack.search(activity) ==-1) {
            activityStack.push(activity);
        }
    }

    public void finishAll(){
        // Entries are not removed here; they remain until removeActivity is called for each one.
        for (Activity activity : activityStack) {
            if(activity != null){
                activity.finish();
            }
        }
    }


    /**
     * 根据类名查找Activity
     * @param activityClassName Activity类名
     * @return Activity or null
     */
    public Activity findByClassName(String activityClassName) {
        // getLocalClassName returns the name without the package prefix, so callers must pass that
        // same short form.
        if (activityStack.isEmpty() || TextUtils.isEmpty(activityClassName))
            return null;
        for (Activity currActivity : activityStack) {
            if (currActivity != null && activityClassName.equals(currActivity.getLocalClassName()))
                return currActivity;
        }
        return null;
    }

    public Stack<Activity> getStack() {
        return activityStack;
    }

    /**
     * 获取栈顶未销毁且未结束的Activity
     * @return Activity or null
     */
    @Nullable
    public Activity getTopActivity(){
        // Scans from the top down. For example, with stack [A, B, C] where C is finishing, B is
        // returned.
        for (int index = activityStack.size() - 1; index >= 0; index--) {
            Activity currActivity = activityStack.elementAt(index);
            if (!currActivity.isDestroyed() && !currActivity.isFinishing()) {
                return currActivity;
            }
        }
        return null;
    }

    /**
     * 获取栈底的Activity
     *
     * @return Activity or null
     */
    @Nullable
    public Activity getBottomActivity() {
        if (activityStack.size() > 0) {
            // Index 0 is the earliest-pushed Activity still in the stack.
            return activityStack.elementAt(0);
        }
        return null;
    }

    public Activity getCurrentActivity() {
        WeakReference currentActivity = null;
        if (activityStack.size() > 0) {
            // The WeakReference is created and read at once, so the result is the top entry
            // itself. Unlike getTopActivity, it may be finishing or destroyed.
            currentActivity = new WeakReference(activityStack.peek());
        }
        if (currentActivity != null) {
            return (Activity) currentActivity.get();
        }
        return null;
    }


    /**
     * Uses the same short-name matching as findByClassName but reports only whether a match
     * exists.
     */
    public boolean containsActivity(String activityClassName) {
        if (activityStack.isEmpty() || TextUtils.isEmpty(activityClassName)) {
            return false;
        }
        for (Activity currActivity : activityStack) {
            if (currActivity != null && activityClassName.equals(currActivity.getLocalClassName())) {
                return true;
            }
        }
        return false;

    }

    public boolean isStackEmpty(){
        return activityStack.empty();
    }

    public void removeActivity(Activity activity){
        // Stack.remove drops the first equal element and does nothing if the Activity is absent.
        if (activityStack.size()>0) {
            activityStack.remove(activity);
        }
    }
}
