/*
 * Models a two-level tree: a list of named groups, each holding child items with an id, a name and
 * a checked flag. It extends no reply base class and implements no Serializable, and every level
 * is a mutable bean whose getters return the stored values and references.
 */
package com.lorlano.app.data;

import java.util.List;

public class StoreProuctMenusData {
    /**
     * Null until setData is called.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        /**
         * Null until set; the getter returns the stored list itself, so edits through it reach
         * this group.
         */
        private List<ChildrenBean> children;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        public static class ChildrenBean {
            private int id;
            private String name;
            /**
             * Starts false and changes only through setChecked. Each child's flag is independent,
             * so nothing here limits a group to one checked child.
             */
            private boolean checked;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
