/*
 * Read-only data holder for a city list. The top level wraps a list of cities, and each city
 * carries an id, a name and a list of child districts, each with an id and a name.
 */
package com.telvaro.zhongshan_ecommerce.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 城市列表: data[] 为城市, 每个城市的 cityinfochild[] 为其下的区县
 */
public class City {

    private List<DataEntity> data;

    /**
     * Returns the held list itself, which may be null when no data was set.
     */
    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Cities and districts are Serializable so they can be passed in Intents or Bundles; the outer
     * City wrapper is not.
     */
    public static class DataEntity implements Serializable {
        private int id;
        private String name;
        private List<CityinfochildEntity> cityinfochild;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<CityinfochildEntity> getCityinfochild() {
            return cityinfochild;
        }

        public static class CityinfochildEntity implements Serializable {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
