/*
 * Names the kind of request a server response belongs to; handleResponse acts only on promoteApp
 * and installed.
 */
package com.altevel.promotion;

enum PromoAction {
    any, promoteApp, moreApp, installed
}
