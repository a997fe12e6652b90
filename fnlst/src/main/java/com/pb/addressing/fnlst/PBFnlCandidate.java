/*
 * Holds one address record as public string fields and formats it as a single comma-separated
 * line. toString joins firm and urb, the street line from getStreet, and the city, state and ZIP
 * line. getStreet chooses a PO box, box-style or full street layout, and uses getRange and
 * getSRange to render the primary or secondary range. Every field must be non-null, because the
 * methods call String methods on them directly.
 */
package com.pb.addressing.fnlst;

import java.io.Serializable;

/**
 * This class represents an FNL record
 * 
 */
public class PBFnlCandidate implements Serializable {

    public String firm;
    public String urb;
    public String range;
    public String preDir;
    public String streetName;
    public String suffix;
    public String postDir;
    public String unit1;
    public String range1;
    public String unit2;
    public String range2;
    public String rangeLow;
    public String rangeHi;
    public String eob;
    public String pmbUnit;
    public String pmbNumber;

    public String city;
    public String state;
    public String zip;

    private boolean isMilitary() {

        String s = state.toUpperCase();
        if (s.equals("AA") || s.equals("AE") || s.equals("AP")) {
            return true;
        }
        return false;
    }

    public String getRange() {
        String rtn = range;

        // With no unit1, an empty range or unequal low and high values become low-high; for
        // example, range "", rangeLow "100", rangeHi "198" and eob "E" give "100-198(E)", while
        // equal bounds give "100-100" with no eob suffix.
        if ((unit1.isEmpty()) && (range.isEmpty() || !rangeLow.equals(rangeHi))) {
            rtn = rangeLow + "-" + rangeHi;
        }
        if ((unit1.isEmpty()) && (!rangeLow.equals(rangeHi))) {
            rtn += "(" + eob + ")";
        }

        return rtn;
    }

    /**
     * Mirrors getRange but applies only when unit1 is non-empty, so the rangeLow/rangeHi pair is
     * rendered by just one of the two methods.
     */
    private String getSRange() {
        String rtn = range1;

        if ((!unit1.isEmpty()) && (range1.isEmpty() || !rangeLow.equals(rangeHi))) {
            rtn = rangeLow + "-" + rangeHi;
        }
        if ((!unit1.isEmpty()) && (!rangeLow.equals(rangeHi))) {
            rtn += "(" + eob + ")";
        }

        return rtn;
    }

    public String getStreet() {
        String name = streetName.toUpperCase();
        String str;

        if (name.equals("PO BOX")) {
            str = getData(streetName) + " " + getRange();
        } else if ((name.equals("RR ")) || (name.equals("HC ")) || isMilitary()) {
            str = getData(streetName) + " BOX " + getRange();
        } else {
            // getRange adds no leading space, while each getData part adds one, so the pieces are
            // joined by single spaces and empty fields drop out.
            str = getRange()
                    + getData(preDir)
                    + getData(streetName)
                    + getData(suffix)
                    + getData(postDir)
                    + getData(unit1)
                    + getData(getSRange())
                    + getData(unit2)
                    + getData(range2)
                    + getData(pmbUnit)
                    + getData(pmbNumber);
        }
        
        return str; 
    }

    public String getLastLine() {
        return getData(city) + getData(state) + getData(zip);
    }

    @Override
    public String toString() {
        return getData(firm) + getData(urb) + "," + getStreet() + "," + getLastLine();
    }

    /**
     * Non-empty values get a leading space and empty values give "", so toString output starts
     * with a space whenever firm or urb is set.
     */
    private String getData(String d) {
        if (d.length() > 0) {
            return " " + d;
        } else {
            return "";
        }
    }


}
