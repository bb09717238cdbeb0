/*
 * A city with its zones, as held in ScreenItem's area list.
 */
package model;

import java.util.List;

public class CityZone {
    /**
     * id : 1
     * name : 北京市
     * zone : [{"id":"7","name":"朝阳商圈"},{"id":"52","name":"天安门区"}]
     */
    public int id;
    public String name;
    public List<BusinessZone> zone;

    /**
     * The zone list is appended through List.toString, which calls each BusinessZone.toString, so
     * the zones print inline.
     */
    @Override
    public String toString() {
        return "CityZone{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", zone=" + zone +
                '}';
    }
}
