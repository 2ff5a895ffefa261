package com.music.ampxnative.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class DeviceInfo {
    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAtLeastKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isAtLeastJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static String getManufacturer(){
        return Build.MANUFACTURER;
    }

    /**
     * totalMegabytes is getTotalMemory in megabytes. A value of 1024 or more is high end, and 512 or
     * less is low end. A failed read gives -1, which is 0 megabytes in integer division, so it
     * counts as low end.
     */
    public boolean isHighEndDevice(Context c){

        // Compare Device RAM Size
        long totalMegabytes = getTotalMemory(c)/(1024*1024);

        if( totalMegabytes >= 1024){
            return true;
        }else if(totalMegabytes - 512 <= 0){
            return false;
        }else{
            // In between: Samsung devices are treated as low end.
            String manufacturer = getManufacturer() == null ? "" : getManufacturer();
            // Exact, case-sensitive match on the manufacturer string.
            if(manufacturer.equals("samsung")){
                return false;
            }
            return true;
        }
    }

    /**
     * Returns bytes, or -1 when /proc/meminfo cannot be read.
     */
    public long getTotalMemory(Context c){
        long result = -1;
        if(isAtLeastJellyBean()) {
            ActivityManager actManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            actManager.getMemoryInfo(memInfo);
            result = memInfo.totalMem;
        }else{
            try {
                FileReader reader = new FileReader("/proc/meminfo");
                BufferedReader bfr = new BufferedReader(reader, 8192);
                // The first line of /proc/meminfo holds the total in kB in its second field; times
                // 1024 gives bytes.
                String[] fields = bfr.readLine().split("\\s+");
                long totalRamMemorySize = Long.parseLong(fields[1]) * 1024;
                result = totalRamMemorySize;
                bfr.close();
            } catch (IOException ex) {
                result = -1;
            }
        }

        return result;
    }

    public String getArchitecture(){
        return System.getProperty("os.arch");
    }

}
