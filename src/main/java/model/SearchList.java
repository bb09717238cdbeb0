/*
 * A stored search keyword, keyed by _id for the database layer, with a getter and setter for each
 * of its two fields.
 */
package model;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

public class SearchList implements Serializable {


    @Id
    public int _id;
    public String kewwords;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getKewwords() {
        return kewwords;
    }

    public void setKewwords(String kewwords) {
        this.kewwords = kewwords;
    }
}
