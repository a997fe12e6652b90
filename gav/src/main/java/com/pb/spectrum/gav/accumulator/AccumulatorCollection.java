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

    private Map<String, SummaryAccumulator> AccumulatorMap = new TreeMap<String, SummaryAccumulator>();

    public Map<String, SummaryAccumulator> getAccumulatorMap() {
        return AccumulatorMap;
    }

    public void tallyCount(String country, HashMap<String, String> thisRecord, List thisOutput, HashMap<String, String> myOptions)
    {
    	country = country.toUpperCase(); //accumulator keys are uppercase country names
    	if(AccumulatorMap.get(country) == null) {
    		AccumulatorMap.put(country, new SummaryAccumulator());
    	}
    	SummaryAccumulator thisAccumulator = AccumulatorMap.get(country);
    	thisAccumulator.accumulate(thisRecord, thisOutput, myOptions);
    }
    public void tallyCount(String country, HashMap<String, String> thisRecord, HashMap thisOutput, HashMap<String, String> myOptions)
    {
    	List myList = new ArrayList();
    	myList.add(thisOutput);
    	tallyCount(country, thisRecord, myList, myOptions);
    }
}
