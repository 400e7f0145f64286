/*
 * Callback interface that receives the list of series selections under a mark line.
 */
package org.achartengine.tools;

import java.util.List;

import org.achartengine.model.SeriesSelection;

public interface MarkLineListener {
	void markValues(List<SeriesSelection> value);
}
