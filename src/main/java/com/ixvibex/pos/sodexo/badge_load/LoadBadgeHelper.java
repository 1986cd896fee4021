/*
 * Reads the semicolon-separated badge and NFC CSV files with SimpleCSV into maps keyed by badge
 * id. Columns may appear in any order, unknown columns are ignored and short lines are accepted.
 * The employee reader keeps only rows whose status equals ACTIVE_BADGE. Both methods log the
 * exception message and any collected parse errors, then return null, when reading fails.
 */
package com.ixvibex.pos.sodexo.badge_load;

import android.util.Log;

import com.ixvibex.pos.sodexo.badge_load.models.BadgeEmployee;
import com.ixvibex.pos.sodexo.badge_load.models.BadgeNfc;
import com.j256.simplecsv.processor.CsvProcessor;
import com.j256.simplecsv.processor.ParseError;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * Parser file dei tesserini
 */
public class LoadBadgeHelper {

	/* BADGE FILE TAG VALUES */

        public static final String ACTIVE_BADGE = "A";

        private static final String TAG = "BadgeLoader";

    /**
     * Reads the CSV file and returns the active badges by badge id
     * @param fileToProcess badge file path
     * @return a map of active badges
     */
    public static Map<String, BadgeEmployee> getBadgeEmployeeFromCsv(String fileToProcess) {

                // Filled by readAll with per-line errors; these are logged only when an exception
                // is caught, not after a successful read.
                Collection<ParseError> parseErrors = new ArrayList<>();

                Log.d(TAG, String.format("Processing the file %1$s", fileToProcess));
		try {
			InputStreamReader file = new InputStreamReader(new FileInputStream(fileToProcess));

                        CsvProcessor<BadgeEmployee> processor = new CsvProcessor<>(BadgeEmployee.class);
						processor.setColumnSeparator(';');
						processor.setFlexibleOrder(true);
						processor.setAllowPartialLines(true);
						processor.withAllowPartialLines(true);
						processor.setIgnoreUnknownColumns(true);
                        List<BadgeEmployee> records = processor.readAll(file, parseErrors);
			HashMap<String, BadgeEmployee> badges = new HashMap<>();

						for (BadgeEmployee badge : records) {
                            // Only rows with status "A" are kept; when a badge id repeats, the
                            // later row replaces the earlier one.
                            if (badge.getBadgeStatus().equals(ACTIVE_BADGE)) {
							badges.put(badge.getBadgeId(), badge);
							}
						}
						return badges;
                } catch (IOException | ParseException | UnsupportedOperationException | IllegalArgumentException e) {
			if (e.getMessage() != null) {
                                Log.d(TAG, e.getMessage());
			}

                        if (parseErrors.size() > 0){
                            for (ParseError parseError : parseErrors){
                                    Log.d("Service", parseError.getMessage());
			}
		}
	}
		// Reached only from the catch branch; the success path has already returned the map.
		return null;
	}

    /**
     * Parses the NFC file and returns the NFC records by badge id
     * @param fileToProcess NFC file path
     * @return a map of NFC records
     */
    public static Map<String, BadgeNfc> getBadgeNfcFromCsv(String fileToProcess) {
        Log.d(TAG, String.format("Processing the file %1$s", fileToProcess));
        Collection<ParseError> parseErrors = new ArrayList<>();

        try {
            InputStreamReader file = new InputStreamReader(new FileInputStream(fileToProcess));

            CsvProcessor<BadgeNfc> processor = new CsvProcessor<>(BadgeNfc.class);
            processor.setColumnSeparator(';');
            processor.setFlexibleOrder(true);
            processor.setAllowPartialLines(true);
            processor.withAllowPartialLines(true);
            processor.setIgnoreUnknownColumns(true);
            List<BadgeNfc> records = processor.readAll(file, parseErrors);
            HashMap<String, BadgeNfc> badges = new HashMap<>();

            for (BadgeNfc badge : records) {
                // Every row is kept regardless of status; a repeated badge id keeps the last row
                // read.
                badges.put(badge.getBadgeId(), badge);
            }

            return badges;
        } catch (IOException | ParseException | UnsupportedOperationException | IllegalArgumentException e) {
            if (e.getMessage() != null) {
                Log.d(TAG, e.getMessage());
            }

            if (parseErrors.size() > 0) {
                for (ParseError parseError : parseErrors) {
                    Log.d("Service", parseError.getMessage());
                }
            }
            // Null tells the service that NFC data is unavailable; it still saves employees, but
            // without NFC ids.
            return null;
        }
    }

}
