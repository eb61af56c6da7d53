/*
 * Wraps one cart row model (cart, box, group header, group, group footer, item or suite) or a
 * plain title so it can sit in a grid list. Each constructor stores exactly one of these. Each
 * method checks the fields in a fixed order and acts on the first non-null one. Selection state
 * lives in the wrapped models: userChecked and checked are separate flags, and a header keeps the
 * second as checkAll. Group and suite methods often copy a new value down to their child items.
 */
package com.obvono.biz.order.cartlist.entity;

import com.obvono.biz.resource.entity.Box;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

/**
 * description:用于包裹具体的entity和recyclerView的联系
 *
 */

public class CartWrapper extends ZZGridEntity implements CartSuite.CartSuiteGetter,
        CartItem.CartItemGetter, CartCosmo.CartCosmoGetter, CartCosmoBottom.CartCosmoBottomGetter,
        CartCosmoHeader.CartCosmoHeaderGetter, Cart.CartGetter, Box.BoxGetter {

    /**
     * Only the matching constructor fills one of these. setCart and setCartCosmoInfo can add a
     * second one, and then each method's own check order decides which field wins.
     */
    private Cart cart;
    private CartCosmo cartCosmo;
    private CartCosmoBottom cosmoBottom;
    private CartCosmoHeader cosmoHeader;
    private CartItem cartItem;
    private CartSuite cartSuite;
    private Box box;

    /**
     * Set only by the String constructor and read by no method here. A title-only wrapper
     * therefore falls through every dispatch to null, false or no action.
     */
    public String title;

    /**
     * Starts empty: every query returns null or false and every mutator does nothing until a
     * setter fills a field.
     */
    public CartWrapper() {

    }

    public CartWrapper(Cart cart) {
        this.cart = cart;
    }

    public CartWrapper(Box box) {
        this.box = box;
    }

    public CartWrapper(CartCosmoHeader cartTitle) {
        this.cosmoHeader = cartTitle;
    }

    public CartWrapper(CartCosmo cartCosmo) {
        this.cartCosmo = cartCosmo;
    }

    public CartWrapper(CartCosmoBottom bottom) {
        this.cosmoBottom = bottom;
    }

    public CartWrapper(CartSuite cartSuite) {
        this.cartSuite = cartSuite;
    }

    public CartWrapper(CartItem cartItem) {
        this.cartItem = cartItem;
    }

    public CartWrapper(String title) {
        this.title = title;
    }

    /**
     * Gives the key used to track a row's selection: the suite, item or group id, null for a
     * footer, and a fixed key per shelf state for a header. For example, a header with unshelve
     * true returns "unshelve", so all such headers share one key.
     */
    public String getUserCheckedId() {
        if (cartSuite != null) {
            return cartSuite.id;
        }
        if (cartItem != null) {
            return cartItem.id;
        }
        if (cartCosmo != null) {
            return cartCosmo.id;
        }
        // Checked before the header, so a wrapper holding both a footer and a header returns null.
        if (cosmoBottom != null) {
            return null;
        }
        if (cosmoHeader != null) {
            if (cosmoHeader.unshelve) {
                return "unshelve";
            } else {
                return "onSale";
            }
        }
        return null;
    }

    /**
     * Unlike the selection queries, a footer reports its own unshelve flag here.
     */
    public boolean isUnshelve() {
        if (cartSuite != null) {
            return cartSuite.unshelve;
        }
        if (cartItem != null) {
            return cartItem.unshelve;
        }
        if (cartCosmo != null) {
            return cartCosmo.unshelve;
        }
        if (cosmoBottom != null) {
            return cosmoBottom.unshelve;
        }
        if (cosmoHeader != null) {
            return cosmoHeader.unshelve;
        }
        return false;
    }

    /**
     * Clears userChecked and stores the edit flag. Items are tested before suites here, unlike the
     * other methods. Only a group passes both values on to its children; a suite changes just its
     * own flags.
     */
    public void resetUserChecked(boolean isEdit) {
        if (cartItem != null) {
            cartItem.userChecked = false;
            cartItem.isEdit = isEdit;

        } else if (cartSuite != null) {
            cartSuite.userChecked = false;
            cartSuite.isEdit = isEdit;
        } else if (cartCosmo != null) {
            cartCosmo.userChecked = false;
            cartCosmo.isEdit = isEdit;

            if (cartCosmo.children != null) {
                for (CartItem item : cartCosmo.children) {
                    item.userChecked = false;
                    item.isEdit = isEdit;
                }
            }

        } else if (cosmoHeader != null) {
            cosmoHeader.userChecked = false;
            cosmoHeader.isEdit = isEdit;
        }
    }

    /**
     * For a suite or group, the value is copied to every child so the parent and its items agree.
     * A header stores only its own flag. Footer, cart and box wrappers are left unchanged.
     */
    public void setUserChecked(boolean ischecked) {
        if (cartSuite != null) {
            cartSuite.userChecked = ischecked;
            if (cartSuite.children != null) {
                for (CartItem item : cartSuite.children) {
                    item.userChecked = ischecked;
                }
            }
        } else if (cartItem != null) {
            cartItem.userChecked = ischecked;
        } else if (cartCosmo != null) {
            cartCosmo.userChecked = ischecked;
            if (cartCosmo.children != null) {
                for (CartItem item : cartCosmo.children) {
                    item.userChecked = ischecked;
                }
            }
        } else if (cosmoHeader != null) {
            cosmoHeader.userChecked = ischecked;
        }
    }

    /**
     * The new value comes from the parent alone and is written to every child, so children are set
     * to match rather than flipped one by one. Example: a suite at false with one child at true
     * ends with both at true.
     */
    public void revertUserChecked() {
        if (cartSuite != null) {
            boolean checked = !cartSuite.userChecked;
            cartSuite.userChecked = checked;
            if (cartSuite.children != null) {
                for (CartItem item : cartSuite.children) {
                    item.userChecked = checked;
                }
            }
        } else if (cartItem != null) {
            cartItem.userChecked = !cartItem.userChecked;
        } else if (cartCosmo != null) {
            boolean checked = !cartCosmo.userChecked;
            cartCosmo.userChecked = checked;
            if (cartCosmo.children != null) {
                for (CartItem item : cartCosmo.children) {
                    item.userChecked = checked;
                }
            }
        } else if (cosmoHeader != null) {
            cosmoHeader.userChecked = !cosmoHeader.userChecked;
        }

    }

    /**
     * Same pattern as revertUserChecked, but on the checked flag. A header flips checkAll instead.
     */
    public void revertNetChecked() {
        if (cartSuite != null) {
            boolean checked = !cartSuite.checked;
            cartSuite.checked = checked;
            if (cartSuite.children != null) {
                for (CartItem item : cartSuite.children) {
                    item.checked = checked;
                }
            }
        } else if (cartItem != null) {
            cartItem.checked = !cartItem.checked;
        } else if (cartCosmo != null) {
            boolean checked = !cartCosmo.checked;
            cartCosmo.checked = checked;
            if (cartCosmo.children != null) {
                for (CartItem item : cartCosmo.children) {
                    item.checked = checked;
                }
            }
        } else if (cosmoHeader != null) {
            cosmoHeader.checkAll = !cosmoHeader.checkAll;
        }
    }

    /**
     * Footer, cart, box and title wrappers report false.
     */
    public boolean isUserChecked() {
        if (cartSuite != null) {
            return cartSuite.userChecked;
        }
        if (cartItem != null) {
            return cartItem.userChecked;
        }
        if (cartCosmo != null) {
            return cartCosmo.userChecked;
        }
        if (cosmoHeader != null) {
            return cosmoHeader.userChecked;
        }
        return false;
    }

    /**
     * Mirrors setUserChecked on the checked flag, and a header stores the value in checkAll.
     */
    public void setSelected(boolean ischecked) {
        if (cartSuite != null) {
            cartSuite.checked = ischecked;
            if (cartSuite.children != null) {
                for (CartItem item : cartSuite.children) {
                    item.checked = ischecked;
                }
            }
        } else if (cartItem != null) {
            cartItem.checked = ischecked;
        } else if (cartCosmo != null) {
            cartCosmo.checked = ischecked;
            if (cartCosmo.children != null) {
                for (CartItem item : cartCosmo.children) {
                    item.checked = ischecked;
                }
            }
        } else if (cosmoHeader != null) {
            cosmoHeader.checkAll = ischecked;
        }
    }

    /**
     * Reads the same field that setSelected and revertNetChecked write for each row type.
     */
    public boolean isSelected() {
        if (cartSuite != null) {
            return cartSuite.checked;
        }
        if (cartItem != null) {
            return cartItem.checked;
        }
        if (cartCosmo != null) {
            return cartCosmo.checked;
        }
        if (cosmoHeader != null) {
            return cosmoHeader.checkAll;
        }
        return false;
    }

    /**
     * Sets only the row's own flag. The children of a suite or group keep their edit value.
     */
    public void setEidtStatus(boolean isEdit) {
        if (cartSuite != null) {
            cartSuite.isEdit = isEdit;
        } else if (cartItem != null) {
            cartItem.isEdit = isEdit;
        } else if (cartCosmo != null) {
            cartCosmo.isEdit = isEdit;
        } else if (cosmoHeader != null) {
            cosmoHeader.isEdit = isEdit;
        }
    }

    /**
     * Appends this row's id to a comma-separated list, adding a comma only when the builder
     * already has text, so the first id has none. Example: builder "a" and item id "b" give "a,b".
     * An item whose isSuite is true adds nothing; headers, footers, carts and boxes also add
     * nothing.
     */
    public void getGoodsId(StringBuilder builder) {
        if (cartSuite != null) {
            if (builder.length() != 0) {
                builder.append(",");
            }
            builder.append(cartSuite.id);
        } else if ((cartItem != null && !cartItem.isSuite)) {
            if (builder.length() != 0) {
                builder.append(",");
            }
            builder.append(this.cartItem.id);
        } else if (cartCosmo != null) {
            if (builder.length() != 0) {
                builder.append(",");
            }
            builder.append(cartCosmo.id);
        }
    }

    /**
     * Inside a suite, children with isCosmo get num times their realAmount and the rest get num.
     * Example: num 3 and realAmount 2 give 6. An item also copies num to its buyConfirmItem when
     * one exists, and a group copies num to every child.
     */
    public void modifyNum(int num) {
        if (cartSuite != null) {
            cartSuite.amount = num;
            if (cartSuite.children != null) {
                for (CartItem item : cartSuite.children) {
                    if (item.isCosmo) {
                        item.amount = num * item.realAmount;
                    } else {
                        item.amount = num;
                    }
                }
            }
        } else if (cartItem != null) {
            cartItem.amount = num;
            if (cartItem.buyConfirmItem != null) {
                cartItem.buyConfirmItem.amount = num;
            }
        } else if (cartCosmo != null) {
            cartCosmo.amount = num;
            if (cartCosmo.children != null) {
                for (CartItem item : cartCosmo.children) {
                    item.amount = num;
                }
            }
        }
    }

    /**
     * Works only for suites, items and footers, and only ever sets the flag to true. Nothing here
     * clears it, so reused models keep an earlier true.
     */
    public void setIsFirst() {
        if (cartSuite != null) {
            cartSuite.isFirst = true;
        } else if (cartItem != null) {
            cartItem.isFirst = true;
        } else if (cosmoBottom != null) {
            cosmoBottom.isFirst = true;
        }
    }

    public void setIsLast() {
        if (cartSuite != null) {
            cartSuite.isLast = true;
        } else if (cartItem != null) {
            cartItem.isLast = true;
        } else if (cosmoBottom != null) {
            cosmoBottom.isLast = true;
        }
    }

    /**
     * Answers only for suites, items and footers. Every other row reports false.
     */
    public boolean isLast() {
        if (cartSuite != null) {
            return cartSuite.isLast;
        }
        if (cartItem != null) {
            return cartItem.isLast;
        }
        if (cosmoBottom != null) {
            return cosmoBottom.isLast;
        }
        return false;
    }

    @Override
    public CartItem getCartItem() {
        return cartItem;
    }

    @Override
    public CartSuite getCartSuite() {
        return cartSuite;
    }

    @Override
    public CartCosmo getCartCosmo() {
        return cartCosmo;
    }

    @Override
    public CartCosmoBottom getCartCosmoBottom() {
        return this.cosmoBottom;
    }

    /**
     * Replaces any stored header. Because most methods test the header after the suite, item and
     * group, it takes effect there only when none of those is set.
     */
    public void setCartCosmoInfo(CartCosmoHeader cosmoInfo) {
        this.cosmoHeader = cosmoInfo;
    }

    @Override
    public CartCosmoHeader getCartCosmoHeader() {
        return this.cosmoHeader;
    }

    public void setCart(Cart cart) {
        this.cart = cart;
    }

    @Override
    public Cart getCart() {
        return this.cart;
    }

    @Override
    public Box getBox() {
        return box;
    }

    /**
     * Returns the option field inherited from the grid entity base; this class never assigns it.
     */
    @Override
    public ZZGridOption getGridOption() {
        return option;
    }

    /**
     * Always false for every cart row.
     */
    @Override
    public boolean isClickClose() {
        return false;
    }
}
