/*
 * Logs a view tree depth-first, one line per view with its simple class name and id, indented two
 * spaces per level.
 */
package com.evtelio.sdk.tools;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class ViewHierarchyPrinter {

    public static void printViewHierarchy(View view)
    {
        printViewHierarchy(view, 0);
    }

    /**
     * Pre-order: a parent's line comes before its children's lines, and the recursion depth equals
     * the depth in the tree.
     */
    private static void printViewHierarchy(View view, int depth) {
        // 打印当前视图的信息
        printViewInfo(view, depth);

        // 如果是 ViewGroup，则递归地打印子视图的层次结构
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                printViewHierarchy(child, depth + 1);
            }
        }
    }

    private static void printViewInfo(View view, int depth) {
        StringBuilder indent = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            indent.append("  ");
        }

        // 打印当前视图的信息
        String viewInfo = indent + view.getClass().getSimpleName() + " - ID: " + view.getId();
        Log.i("ViewHierarchy", viewInfo);
    }
}
