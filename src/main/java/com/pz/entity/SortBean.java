/*
 * Holds the choices of one filter screen: InfoBean carries two lists, one of sort orders and one
 * of types, whose entries each pair a display name with an index.
 */
package com.pz.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Sort orders and types offered by a filter screen.
 */
public class SortBean implements Serializable {
    public static class InfoBean implements Serializable {
        /**
         * Both lists start null and the setters keep the given list object itself, so a caller
         * must check for null, and changes made through a returned list reach this bean.
         */
        private List<OrderBean> order;
        private List<TctypeBean> tctype;

        public List<OrderBean> getOrder() {
            return order;
        }

        public void setOrder(List<OrderBean> order) {
            this.order = order;
        }

        public List<TctypeBean> getTctype() {
            return tctype;
        }

        public void setTctype(List<TctypeBean> tctype) {
            this.tctype = tctype;
        }

        public static class OrderBean implements Serializable {
            private String name;
            private String index;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIndex() {
                return index;
            }

            public void setIndex(String index) {
                this.index = index;
            }
        }

        /**
         * TctypeBean has the same two fields as OrderBean but is a separate type, so the two lists
         * cannot be mixed; index is text in both.
         */
        public static class TctypeBean implements Serializable {
            private String name;
            private String index;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIndex() {
                return index;
            }

            public void setIndex(String index) {
                this.index = index;
            }
        }
    }
}
