/*
 * A named zone with an integer id, nested under CityZone.
 */
package model;

public class BusinessZone{
    /**
     * id : 7
     * name : 朝阳商圈
     */

    public int id;
    public String name;

    /**
     * Prints the id and a quoted name, for example BusinessZone{id=7, name='A'}.
     */
    @Override
    public String toString() {
        return "BusinessZone{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
