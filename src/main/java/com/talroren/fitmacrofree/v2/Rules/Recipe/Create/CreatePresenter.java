/*
 * Relays calls between the recipe creation view and the interactor, and supplies the context that
 * the lower layers use for resources and the database.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.Create;

import android.content.Context;

public class CreatePresenter implements  Create.Presenter{

   private CreateView view;
   private Context context;
   private  CreateInterector interpretator;

   public CreatePresenter(CreateView view, Context context){
       this.view=view;
       this.context=context;
       // This must stay after the context assignment, because the interactor builds a repository
       // whose constructor opens the database with getContext().
       interpretator=new CreateInterector(this);
   }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void showMacros(String p, String c, String f, String fi, String cal) {
        view.showMacros(p,c,f,fi,cal);
    }

    @Override
    public void getMacros() {
        interpretator.getMacros();
    }

    @Override
    public void save(String n,String a,String u) {
        interpretator.save(n,a,u);
    }

    @Override
    public void showError(String error) {
        view.showError(error);
    }

    @Override
    public void goToMain() {
        view.goToMain();
    }
}
