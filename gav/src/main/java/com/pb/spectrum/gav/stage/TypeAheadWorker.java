/*
 * Gives stages a single holder for the TypeAhead component, with no state besides it.
 */
package com.pb.spectrum.gav.stage;

import com.pb.spectrum.gav.address.TypeAhead;
import com.pb.spectrum.gav.data.TypeAheadException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hands type-ahead requests to the component given at construction.
 */
public class TypeAheadWorker {

	private TypeAhead typeAhead;

	public TypeAheadWorker(TypeAhead typeAhead) {
		this.typeAhead = typeAhead;
	}

	public ArrayList<HashMap<String, Object>> suggest(HashMap<String, Object> options, HashMap<String, String> input)
			throws TypeAheadException {
		// Options carry Object values, unlike the String-valued address options, and failures pass
		// up as TypeAheadException.
		return typeAhead.suggest(options, input);
	}
}
