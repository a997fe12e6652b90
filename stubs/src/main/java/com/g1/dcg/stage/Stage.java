/* Stand-in for the host platform's API: only the members this project calls. */
package com.g1.dcg.stage;

public interface Stage {
	void execute(StageContext context) throws StageException;
}
