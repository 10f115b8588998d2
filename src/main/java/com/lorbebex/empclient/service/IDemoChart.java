package com.lorbebex.empclient.service;

import android.content.Context;
import android.content.Intent;

/**
 * Each implementation supplies a name, a description and the Intent that launches it.
 */
public interface IDemoChart {
    /**
     * Returns the dataset name
     * @return the dataset name
     */
    String getName();

    /**
     * Returns the dataset description
     * @return the dataset description
     */
    String getDesc();
    
    /**
     * Key strings, presumably for storing getName and getDesc values in a map.
     */
    public static final String NAME = "name";
    public static final String DESC = "desc";
    
    /**
     * The specific Intent to call to execute this demo.
     * The specified Intent action should be handled
     * by an Activity provided by the demo.
     * @param context the context
     * @return the Intent object
     */
    Intent execute(Context context);
    
}
