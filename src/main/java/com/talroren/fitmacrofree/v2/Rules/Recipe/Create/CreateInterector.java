/*
 * Validates and forwards recipe creation requests between the presenter and a repository it
 * creates itself. Macro requests go down to the repository, and results go straight back to the
 * presenter.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.Create;

import com.talroren.fitmacrofree.R;

public class CreateInterector  implements  Create.Interactor{

    private CreatePresenter presenter;
    private CreateRepository repository;

    public  CreateInterector(CreatePresenter pr){
        this.presenter=pr;
        repository=new CreateRepository(pr);
    }

    @Override
    public void showMacros(String  p,String c,String f,String fi,String cal) {
        presenter.showMacros(p,c,f,fi,cal);
    }

    @Override
    public void getMacros() {
        repository.getMacros();
    }

    @Override
    public void save(String n,String a,String u) {

        // All three fields must be non-empty, and the recipe is saved before the view is sent to
        // the main screen. Whitespace-only text passes this check.
        if(!n.isEmpty()&&!u.isEmpty()&&!a.isEmpty()){
            repository.save(n,a,u);
            presenter.goToMain();
        }else{
            presenter.showError(presenter.getContext().getResources().getString(R.string.complete_date));
        }
    }
}
