/*
 * Finds at runtime the classes in the app's own dex code that implement a given interface. Class
 * names are read from the APK's dex file and filtered by the interface's package prefix. Each is
 * loaded by name and kept when it is assignable to the interface. The result is empty for a
 * non-interface argument or when reading the dex file fails.
 */
package com.evtelio.sdk.tools;

import android.content.Context;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ClassUtils {

    public static List<Class> getAllClassByInterface(Context context, Class baseInterface) {
        // 首先判断是否是基础接口
        List<Class> returnClassList = new ArrayList<>();
        // A class that is not an interface is rejected here and yields an empty list.
        if (baseInterface.isInterface()) {
            // 获取当前的包名
            String packageName = baseInterface.getPackage().getName();
            try {
                List<Class> allClass = getClasses(context, packageName);
                // 判断是否是该接口的实现类
                for (int i = 0; i < allClass.size(); i++) {
                    if (baseInterface.isAssignableFrom(allClass.get(i))) {
                        // isAssignableFrom is also true for the interface itself, so it is
                        // excluded here; subinterfaces in the package still pass.
                        if (!baseInterface.equals(allClass.get(i))) {
                            returnClassList.add(allClass.get(i));
                        }
                    }
                }

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return returnClassList;
    }

    private static List<Class> getClasses(Context context, String packageName)
            throws ClassNotFoundException, IOException {

        List<String> classNameList = getDexFileClassNames(context, packageName);
        ArrayList<Class> classes = new ArrayList<>();
        for (String className : classNameList) {
            try {
                // 添加到集合中去
                Class myClass = Class.forName(className);
                classes.add(myClass);
            } catch (Exception e) {
                // 无法加载的类直接跳过
            }
        }
        return classes;
    }

    public static List<String> getDexFileClassNames(Context context, String packageName) throws IOException {
        DexFile df = new DexFile(context.getPackageCodePath());// 通过DexFile查找当前的APK中可执行文件
        Enumeration<String> enumeration = df.entries();// 获取df中的元素 这里包含了所有可执行的类名 该类名包含了包名+类名的方式
        // 新建一个集合存储该包名下的所有类名
        List<String> classNameList = new ArrayList<>();
        while (enumeration.hasMoreElements()) {
            String className = enumeration.nextElement();
            // This is a plain prefix match, so package "a.b" also accepts classes from "a.bc". The
            // isAssignableFrom check later drops those that do not implement the interface.
            if (className.startsWith(packageName)) {
                classNameList.add(className);
            }
        }
        df.close();
        return classNameList;
    }
}
