/*
 * Collects request parameters as name-value pairs, which can be used as a POST list or rendered
 * into a GET query string.
 */
package com.minolio.ppg_696_282372.http;

import android.net.Uri;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpUnit {

    private ArrayList<NameValuePair> postList = new ArrayList<NameValuePair>();
    
    /**
     * Names match ignoring case, and a null key counts as present, so put never stores it.
     */
    private boolean containsKey(String key) {
        if (key != null) {
            for (NameValuePair np : postList) {
                if (key.equalsIgnoreCase(np.getName()))
                    return true;
            }
        }else {
            return true;
        }
        
        return false;
    }

    public String getGetStr() {
    	return getGetStr(null);
    }
    
    /**
     * With src, a ? is added only when parameters exist; without src, only the pairs are returned.
     * Names are written raw and values Uri-encoded, e.g. a=1 and b=x y on src /s gives
     * /s?a=1&b=x%20y.
     */
    public String getGetStr(String src) {
    	StringBuilder str = new StringBuilder();
    	
    	if (src != null) {
			str.append(src);
			
	    	if (postList.size() > 0) {
	    		str.append('?');
	    	}
    	}
    	
		for (int i = 0; i < postList.size(); i++) {
			str.append(postList.get(i).getName());
			str.append('=');
			str.append(Uri.encode(postList.get(i).getValue()));
			if (i + 1 != postList.size())
				str.append('&');
		}
		return str.toString();
	}

    public ArrayList<NameValuePair> getPostList() {
        return postList;
    }

    public void put(String key, int value) {
    	put(key, ""+value);
    }

    /**
     * A repeated key, in any letter case, is ignored, so the first value stored for it stays.
     */
    public void put(String key, String value) {
    	//为了防止出现value为null的情况
    	if (value != null) {
    		NameValuePair np = new BasicNameValuePair(key, value);
    		if (!containsKey(key))
    			postList.add(np);
		}
    }
}
