package cz.peldezo.likee.web.controllers;

/**
 * Zastupne rozhrani pro vsechny, uzivatelsky spravovane oblasti
 */
public interface LoginSecuredAreaController {

}
