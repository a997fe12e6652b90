/*
 * Routes each record's outputs to a SummaryAccumulator for its country: the country is
 * upper-cased, an accumulator is created on its first record, and the TreeMap keeps
 * getAccumulatorMap's countries in alphabetical order.
 */
package com.pb.spectrum.gav.accumulator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One SummaryAccumulator per country, keyed by the upper-case country name.
 */
public class AccumulatorCollection {

    private Map<String, SummaryAccumulator> accumulatorMap = new TreeMap<String, SummaryAccumulator>();

    public Map<String, SummaryAccumulator> getAccumulatorMap() {
        return accumulatorMap;
    }

    public void tallyCount(String country, HashMap<String, String> thisRecord, List thisOutput, HashMap<String, String> options)
    {
    	// Upper-cased in the default locale, so "usa" and "USA" share one accumulator; a null
    	// country throws NullPointerException here.
    	country = country.toUpperCase(); //accumulator keys are uppercase country names
    	if(accumulatorMap.get(country) == null) {
    		accumulatorMap.put(country, new SummaryAccumulator());
    	}
    	SummaryAccumulator thisAccumulator = accumulatorMap.get(country);
    	thisAccumulator.accumulate(thisRecord, thisOutput, options);
    }
    /**
     * A single output map is wrapped in a one-element list, so it counts as one output of the
     * record.
     */
    public void tallyCount(String country, HashMap<String, String> thisRecord, HashMap thisOutput, HashMap<String, String> options)
    {
    	List outputs = new ArrayList();
    	outputs.add(thisOutput);
    	tallyCount(country, thisRecord, outputs, options);
    }
}
